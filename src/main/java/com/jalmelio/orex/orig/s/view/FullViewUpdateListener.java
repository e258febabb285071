/*
 * Drives the slide-off frame by frame: each float from FullView's ValueAnimator becomes the X
 * position of FullView's mainLayout, reached through the static accessor.
 */
package com.jalmelio.orex.orig.s.view;

import android.animation.ValueAnimator;

public class FullViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FullView fullView;

    public FullViewUpdateListener(FullView fullView) {
        this.fullView = fullView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float currentValue = (float) animation.getAnimatedValue();
        FullView.getMainLayout(fullView).setX(currentValue);
    }

}
