/*
 * Turns the ad SDK's full-screen video playback callbacks into host events. Each handler writes a
 * log line, sends the matching report through the adapter's config where one applies, and forwards
 * an AdAction carrying that config to the adapter's action listener. The listener keeps no state
 * of its own. It reaches the shared adapter through the FullScreenLoadListener that created it, so
 * config, activity and actionListener are read at callback time rather than captured. Show sends
 * 84 while the config is not yet marked exposed, a bar click sends 85, close 87, completion 83 and
 * a skip 86.
 */
package com.jalmelio.orex.fullscreenvideo;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Kept only to reach its adapter; FullScreenLoadListener makes one instance for each
     * successful load.
     */
    public final FullScreenLoadListener loadListener;

    public FullScreenInteractionListener(FullScreenLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        String data ="PLATFORM 6 FSVIDEOAD on show---->";
        Olog.openLog(data);
        // Exposure and event 84 are sent only while config.exposed is false. A null config skips
        // both, but the log line is still written.
        if (loadListener.adapter.config != null && !loadListener.adapter.config.exposed) {
            if (loadListener.adapter.config != null)
                loadListener.adapter.config.reportExpose(new View(loadListener.adapter.activity), "");
            if (loadListener.adapter.actionListener != null)
                loadListener.adapter.actionListener.onAction(AdAction.createFrom(84)
                        .setData(loadListener.adapter.config)
                );
        }
    }

    @Override
    public void onAdVideoBarClick() {
        String data ="PLATFORM 6 FSVIDEOAD on click---->";
        Olog.openLog(data);
        // The callback supplies no view, so a new View built on the adapter's activity is passed
        // to reportClick. Every bar click sends the click report and event 85; unlike onAdShow,
        // there is no once-only guard.
        if (loadListener.adapter.config != null)
            loadListener.adapter.config.reportClick(new View(loadListener.adapter.activity), "");
        if (loadListener.adapter.actionListener != null)
            loadListener.adapter.actionListener.onAction(AdAction.createFrom(85)
                    .setData(loadListener.adapter.config)
            );
    }

    @Override
    public void onAdClose() {
        String data ="PLATFORM 6 FSVIDEOAD on close---->";
        Olog.openLog(data);
        if (loadListener.adapter.actionListener != null)
            loadListener.adapter.actionListener.onAction(AdAction.createFrom(87)
                    .setData(loadListener.adapter.config)
            );
    }

    @Override
    public void onVideoComplete() {
        String data ="PLATFORM 6 FSVIDEOAD on complete---->";
        Olog.openLog(data);
        // Completion and skip both call reportPlay, so either end of playback counts as a play;
        // they differ only in the event sent, 83 here and 86 for a skip.
        if (loadListener.adapter.config != null)
            loadListener.adapter.config.reportPlay(new View(loadListener.adapter.activity));
        if (loadListener.adapter.actionListener != null)
            loadListener.adapter.actionListener.onAction(AdAction.createFrom(83)
                    .setData(loadListener.adapter.config)
            );
    }

    @Override
    public void onSkippedVideo() {
        String data ="PLATFORM 6 FSVIDEOAD on closed---->";
        Olog.openLog(data);
        if (loadListener.adapter.config != null)
            loadListener.adapter.config.reportPlay(new View(loadListener.adapter.activity));
        if (loadListener.adapter.actionListener != null)
            loadListener.adapter.actionListener.onAction(AdAction.createFrom(86)
                    .setData(loadListener.adapter.config)
            );
    }
}
