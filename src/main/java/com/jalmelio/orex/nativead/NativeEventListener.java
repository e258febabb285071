/*
 * Forwards SDK exposure and click events for one NativeAd to its e and c, passing boundView. Until
 * bindAdView has set boundView, both are dropped, and errors and status changes are ignored.
 */
package com.jalmelio.orex.nativead;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public class NativeEventListener implements NativeADEventListener {
    public final NativeAd owner;

    public NativeEventListener(NativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onADExposed() {
        if (owner.boundView != null) owner.e(owner.boundView, "");
    }

    @Override
    public void onADClicked() {
        if (owner.boundView != null) owner.c(owner.boundView, "");
    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADStatusChanged() {

    }
}
