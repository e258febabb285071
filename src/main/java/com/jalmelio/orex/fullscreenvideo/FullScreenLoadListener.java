/*
 * Receives the outcome of one full-screen video load request and records it on the
 * FullScreenVideoAdapter that started it. An error posts a failed fill (0 with the SDK's message)
 * and sends event 81 with the code and message. A success stores the ad on the adapter, posts a
 * filled result (1) and marks it loaded. It then attaches a FullScreenInteractionListener for
 * playback callbacks and sends event 80. A finished cache sends 82. The adapter's showAd only
 * works after the success path has run.
 */
package com.jalmelio.orex.fullscreenvideo;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {
    public final FullScreenVideoAdapter adapter;

    public FullScreenLoadListener(FullScreenVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        String data ="PLATFORM 6 FSVIDEOAD LOAD ERROR code---->" + code + " message: " + message;
        Olog.openLog(data);
        if (adapter.reporter != null)
            adapter.reporter.post(adapter.activity, 0, message);
        if (adapter.actionListener != null)
            adapter.actionListener.onAction(AdAction.createFrom(81)
                    .setData(adapter.config)
                    .setError(new AdErrorInfo(code, message))
            );
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // A success callback with no ad still counts as a failure: event 81 goes out with an empty
        // AdErrorInfo, but nothing is posted to the reporter and loaded is not set.
        if (ttFullScreenVideoAd == null) {
            if (adapter.actionListener != null)
                adapter.actionListener.onAction(AdAction.createFrom(81)
                        .setData(adapter.config)
                        .setError(new AdErrorInfo()));
        } else {
            String data ="PLATFORM 6 FSVIDEOAD LOAD SUCCESS---->";
            Olog.openLog(data);
            adapter.fullScreenAd = ttFullScreenVideoAd;
            adapter.fullScreenAd.setShowDownLoadBar(false);
            if (adapter.reporter != null)
                adapter.reporter.post(adapter.activity, 1, "");
            // loaded and the interaction listener are set before event 80 goes out. A host that
            // calls showAd from its handler for 80 therefore passes the adapter's check and
            // receives the playback callbacks.
            adapter.loaded = true;
            adapter.fullScreenAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));

            if (adapter.actionListener != null)
                adapter.actionListener.onAction(AdAction.createFrom(80)
                        .setData(adapter.config)
                );
        }
    }

    @Override
    public void onFullScreenVideoCached() {
        String data ="PLATFORM 6 FSVIDEOAD video cached---->";
        Olog.openLog(data);
        if (adapter.actionListener != null)
            adapter.actionListener.onAction(AdAction.createFrom(82)
                    .setData(adapter.config)
            );
    }
}
