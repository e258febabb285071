package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Later;

/** Stand-in for the Tencent ad SDK: native ads whose load never fills. */
public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    /**
     * These setters keep nothing, unlike the SDK, which applies the policy to later loads.
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    /**
     * Unlike the SDK, which requests up to count ads, this ignores count.
     */
    public void loadData(int count) {
        Later.post(() -> listener.onNoAD(AdError.noFill()));
    }
}
