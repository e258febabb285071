package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Later;

/** Stand-in for the Tencent ad SDK: a banner view whose load never fills. */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Empty here; the SDK's banner refreshes at this interval.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        Later.post(() -> listener.onNoAD(AdError.noFill()));
    }

    public void destroy() {
    }
}
