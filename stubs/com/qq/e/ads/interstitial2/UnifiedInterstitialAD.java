package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Later;

/** Stand-in for the Tencent ad SDK: an interstitial whose load never fills. */
public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        Later.post(() -> listener.onNoAD(AdError.noFill()));
    }

    /**
     * Empty here; the SDK shows the loaded interstitial.
     */
    public void show() {
    }

    public void destroy() {
    }
}
