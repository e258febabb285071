/*
 * Resizes a TextImgVertTemplet's media container to the card width less 24dp, with the height
 * taken from the templet's ratio, whenever the card's left or right edge changes.
 */
package com.jalmelio.orex.gold.module.templet;

import android.view.View;
import android.view.ViewGroup;

public class TextImgVertLayoutListener implements View.OnLayoutChangeListener {
    public final TextImgVertTemplet templet;

    public TextImgVertLayoutListener(TextImgVertTemplet templet) {
        this.templet = templet;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || right != oldRight) {
            int width = (int) (right - left - templet.getContext().getResources().getDisplayMetrics().density * 24);
            if (templet.container != null) {
                ViewGroup.LayoutParams params = templet.container.getLayoutParams();
                params.width = width;
                // With the default ratio of 0.5625 and a 1080px card at density 3, this gives 1008
                // by 567 pixels.
                params.height = (int) (width * templet.ratio);
            }
            templet.requestLayout();
        }
    }
}
