/*
 * Turns the SDK's interstitial callbacks into host events for the InteractionAdapter, reached
 * through its load listener. A click reports a click and sends 61, and a dismiss sends 63. A show
 * reports exposure and sends 60 while the config is not yet marked exposed. Each handler logs
 * first and reads the adapter's fields at callback time.
 */
package com.jalmelio.orex.interactionad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class InteractionAdListener implements TTInteractionAd.AdInteractionListener {
    /**
     * Kept only to reach the adapter; InteractionLoadListener makes one instance for each
     * successful load.
     */
    public final InteractionLoadListener loadListener;

    public InteractionAdListener(InteractionLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        String data ="PLATFORM 6 INTERAD on clicked---->";
        Olog.openLog(data);
        // The callback gives no view, so a new View on the adapter's activity is passed to
        // reportClick. Every click is reported, with no once-only guard like the one in onAdShow.
        if (loadListener.adapter.config != null)
            loadListener.adapter.config.reportClick(new View(loadListener.adapter.activity), "");
        if (loadListener.adapter.actionListener != null)
            loadListener.adapter.actionListener.onAction(AdAction.createFrom(61)
                    .setData(loadListener.adapter.config)
            );
    }

    @Override
    public void onAdDismiss() {
        String data ="PLATFORM 6 INTERAD on dismiss---->";
        Olog.openLog(data);
        if (loadListener.adapter.actionListener != null)
            loadListener.adapter.actionListener.onAction(AdAction.createFrom(63)
                    .setData(loadListener.adapter.config)
            );
    }

    @Override
    public void onAdShow() {
        String data2 ="PLATFORM 6 INTERAD on show---->";
        Olog.openLog(data2);
        // Exposure and event 60 are sent only while config.exposed is false, but the log line above
        // is written every time.
        if (loadListener.adapter.config != null && !loadListener.adapter.config.exposed) {
            if (loadListener.adapter.config != null) loadListener.adapter.config.reportExpose(new View(loadListener.adapter.activity), "");
            if (loadListener.adapter.actionListener != null)
                loadListener.adapter.actionListener.onAction(AdAction.createFrom(60)
                        .setData(loadListener.adapter.config)
                );
        }
    }
}
