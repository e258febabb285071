package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Later;

/** Stand-in for the Tencent ad SDK: a rewarded video whose load never fills, so nothing is paid. */
public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        Later.post(() -> listener.onError(AdError.noFill()));
    }

    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    /**
     * Shows nothing, unlike the SDK, which plays the loaded video.
     */
    public void showAD() {
    }
}
