/*
 * Turns a tap on the splash skip view into a type 12 action, sent to the owning loader's callback
 * when one is set.
 */
package com.jalmelio.orex.gold.module.g;

import android.view.View;

import com.beldalin.ad.view.AdAction;

public class SkipClickListener implements View.OnClickListener {
    public final SplashAdLoader owner;

    public SkipClickListener(SplashAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.a(new AdAction().setType(12));
        }
    }
}
