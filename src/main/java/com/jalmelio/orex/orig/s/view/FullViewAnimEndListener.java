/*
 * Completes the dismiss started by FullView: when the slide-off ends it makes the whole FullView
 * transparent. It then finishes the hosting activity only if the view's context is a
 * BatteryChargeMainActivity; any other context leaves the view merely invisible.
 */
package com.jalmelio.orex.orig.s.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;

import com.jalmelio.orex.orig.s.BatteryChargeMainActivity;

/**
 * 动画监听
 */


public class FullViewAnimEndListener extends AnimatorListenerAdapter {
    public final FullView fullView;

    public FullViewAnimEndListener(FullView fullView) {
        this.fullView = fullView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fullView.setAlpha(0);
        Context context = fullView.getContext();
        if (context instanceof BatteryChargeMainActivity) {
            ((BatteryChargeMainActivity) context).finish();
        }
    }
}
