/*
 * Keeps a BiImgTextTemplet's image container as wide as the card minus 24dp, with its height set
 * from the templet's aspectRatio, each time the card's left or right edge moves.
 */
package com.jalmelio.orex.gold.module.templet;

import android.view.View;
import android.view.ViewGroup;

public class BiImgTextLayoutListener implements View.OnLayoutChangeListener{
    public final BiImgTextTemplet templet;

    public BiImgTextLayoutListener(BiImgTextTemplet templet) {
        this.templet = templet;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || right != oldRight) {
            // Example: a 1080px-wide card at density 3 gives 1080 - 72 = 1008px, and the cast
            // drops any fraction.
            int width = (int) (right - left - templet.getContext().getResources().getDisplayMetrics().density * 24);
            if (templet.imageContainer != null) {
                ViewGroup.LayoutParams params = templet.imageContainer.getLayoutParams();
                params.width = width;
                params.height = (int) (width * templet.aspectRatio);
            }
            templet.requestLayout();
        }
    }
}
