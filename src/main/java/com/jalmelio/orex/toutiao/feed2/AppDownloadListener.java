/*
 * Copies SDK download callbacks into the owning NativeFeedAd's appStatus and dlProgress, which its
 * getters return; NativeFeedAd registers it only when the ad's interaction type is 4.
 */
package com.jalmelio.orex.toutiao.feed2;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class AppDownloadListener implements TTAppDownloadListener {

    public final NativeFeedAd owner;

    public AppDownloadListener(NativeFeedAd owner) {
        this.owner = owner;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Skipped when the total is 0, avoiding division by zero; multiplying first keeps
        // precision, so 512 of 2048 bytes gives 100*512/2048 = 25.
        if (totalBytes != 0) {
            owner.dlProgress = (int) (100 * currBytes / totalBytes);
        }
        owner.appStatus = 4;
    }

    @Override
    public void onDownloadPaused(long l, long l1, String s, String s1) {
        owner.appStatus = 32;
    }

    @Override
    public void onDownloadFailed(long l, long l1, String s, String s1) {
        owner.appStatus = 16;
    }

    @Override
    public void onDownloadFinished(long l, String s, String s1) {
        owner.appStatus = 8;
    }

    @Override
    public void onInstalled(String s, String s1) {
        owner.appStatus = 1;
    }

}
