/*
 * Restarts ProgressView's move animation each time it ends, for as long as ProgressView.isMoving
 * returns true, so the animation loops until that flag turns false.
 */
package com.jalmelio.orex.orig.s.view;

import android.view.animation.Animation;

public class ProgressAnimationListener implements Animation.AnimationListener {
    public final ProgressView progressView;

    public ProgressAnimationListener(ProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        if (ProgressView.isMoving(this.progressView)) {
            this.progressView.startMoveAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
