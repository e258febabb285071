package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK, which no registry serves: init records the config, and every ad
 * that its manager loads answers with a no-fill error.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    public static TTAdConfig config;

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return MANAGER;
    }
}
