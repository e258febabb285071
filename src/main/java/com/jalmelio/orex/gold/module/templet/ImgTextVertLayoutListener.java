/*
 * Sizes an ImgTextVertTemplet's bottomContainer to the card width minus 24dp, with a height of
 * that width times aspectRatio, whenever the card's horizontal bounds change.
 */
package com.jalmelio.orex.gold.module.templet;

import android.view.View;
import android.view.ViewGroup;

public class ImgTextVertLayoutListener implements View.OnLayoutChangeListener {

    public final ImgTextVertTemplet templet;

    public ImgTextVertLayoutListener(ImgTextVertTemplet templet) {
        this.templet = templet;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || right != oldRight) {
            int width = (int) (right - left - templet.getContext().getResources().getDisplayMetrics().density * 24);
            // While bottomContainer is null the size is left alone, though a layout is still
            // requested.
            if (templet.bottomContainer != null) {
                ViewGroup.LayoutParams params = templet.bottomContainer.getLayoutParams();
                params.width = width;
                params.height = (int) (width * templet.aspectRatio);
            }
            templet.requestLayout();
        }
    }

}
