/*
 * Mirrors SDK download callbacks into the owning TtDrawFeedAd's public appStatus and dlProgress
 * fields, which that ad returns from getAppStatus and getDlProgress; it keeps no state of its own.
 */
package com.jalmelio.orex.toutiao.feed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class TtDrawDownloadListener implements TTAppDownloadListener {
    public final TtDrawFeedAd owner;

    public TtDrawDownloadListener(TtDrawFeedAd as) {
        owner =as;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                 String appName) {
        // A zero total is skipped to avoid dividing by zero. Multiplying before dividing keeps
        // integer precision, so 250 of 1000 bytes gives 25.
        if (totalBytes != 0) {
            owner.dlProgress = (int) (currBytes * 100 / totalBytes);
        }
        owner.appStatus = 4;
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes,String fileName,
                                 String appName) {
        owner.appStatus = 16;
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        owner.appStatus = 8;
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                 String appName) {
        owner.appStatus = 32;

    }

    @Override
    public void onInstalled(String fileName, String appName) {
        owner.appStatus = 1;
    }
}
