/*
 * Logs each stage of an app download offered by an ad. Each line is tagged with the class name of
 * the owner passed in, and no state is changed.
 */
package com.jalmelio.orex.ads;

import com.beldalin.operob.o.Olog;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Follows the download of an app that a Pangle ad offers. The adapters keep no download state,
 * so it only logs, naming the adapter that set it.
 */
public class AdDownloadListener implements TTAppDownloadListener {
    public final Object owner;

    public AdDownloadListener(Object owner) {
        this.owner = owner;
    }

    private void log(String state) {
        // Writes only when Operob.logging is on. owner must be non-null, because its class name is
        // read on every call.
        Olog.privateLog("PLATFORM 6 DOWNLOAD " + state + " ----> " + owner.getClass().getSimpleName());
    }

    @Override
    public void onIdle() {
        log("idle");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Active progress prints bytes so far over the total, such as 512/2048. Other stages print
        // only their name.
        log("active " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        log("paused");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        log("failed");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        log("finished");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        log("installed");
    }
}
