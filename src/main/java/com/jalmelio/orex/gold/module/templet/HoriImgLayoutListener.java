/*
 * Resizes a HoriImgTemplet's container to the card width less 24dp, with a height of that width
 * times aspectRatio, each time the card's left or right edge moves.
 */
package com.jalmelio.orex.gold.module.templet;

import android.view.View;
import android.view.ViewGroup;

public class HoriImgLayoutListener implements View.OnLayoutChangeListener {
    public final HoriImgTemplet templet;

    public HoriImgLayoutListener(HoriImgTemplet templet) {
        this.templet = templet;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A change only in top or bottom, like the one the new height causes, does not resize
        // again.
        if (left != oldLeft || right != oldRight) {
            int width = (int) (right - left - templet.getContext().getResources().getDisplayMetrics().density * 24);
            if (templet.container != null) {
                ViewGroup.LayoutParams params = templet.container.getLayoutParams();
                params.width = width;
                params.height = (int) (width * templet.aspectRatio);
            }
            templet.requestLayout();
        }
    }

}
