package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Later;

/** Stand-in for the Tencent ad SDK: a splash ad whose fetch never fills. */
public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, shows nothing in container.
     */
    public void fetchAndShowIn(ViewGroup container) {
        Later.post(() -> listener.onNoAD(AdError.noFill()));
    }
}
