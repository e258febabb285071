/*
 * Resizes an ImgBanner's poster when the banner's horizontal bounds change, keeping the poster
 * height at width times banner.ratio, and then asks the banner to lay out again.
 */
package com.jalmelio.orex.gold.module.banner;

import android.view.View;
import android.widget.RelativeLayout;

public class BannerLayoutListener implements View.OnLayoutChangeListener {

    public final ImgBanner banner;

    public BannerLayoutListener(ImgBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a move of the left or right edge goes on; a change in top or bottom alone returns
        // here.
        if (left == oldLeft && right == oldRight) {
            return;
        }

        int screenWidth = (int) (right - left * banner.getContext().getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * banner.ratio));
        if (banner.posterView != null) {
            banner.posterView.setLayoutParams(posterParams);
        }
        banner.requestLayout();
    }

}
