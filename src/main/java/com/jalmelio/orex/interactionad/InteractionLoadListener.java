/*
 * Receives the result of one interstitial load for an InteractionAdapter. An error posts a failed
 * fill with the SDK's message and sends event 62 with the code. A delivered ad is stored, marked
 * loaded, posted as filled and given an InteractionAdListener. Download ads also get an
 * AdDownloadListener. The ad is then announced as event 64.
 */
package com.jalmelio.orex.interactionad;

import com.jalmelio.orex.ads.AdDownloadListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class InteractionLoadListener implements TTAdNative.InteractionAdListener {
    public final InteractionAdapter adapter;

    public InteractionLoadListener(InteractionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        String data ="PLATFORM 6 INTERAD LOAD ERROR code---->" + code + " message: " + message;
        Olog.openLog(data);
        if (adapter.reporter != null)
            adapter.reporter.post(adapter.activity, 0, message);
        if (adapter.actionListener != null)
            adapter.actionListener.onAction(AdAction.createFrom(62)
                    .setData(adapter.config)
                    .setError(new AdErrorInfo(code, message))
            );
    }

    @Override
    public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
        // A null ad sends event 62 with an empty AdErrorInfo, posts nothing to the reporter and
        // does not set loaded.
        if (ttInteractionAd == null) {
            if (adapter.actionListener != null)
                adapter.actionListener.onAction(AdAction.createFrom(62)
                        .setData(adapter.config)
                        .setError(new AdErrorInfo()));
        } else {
            String data ="PLATFORM 6 INTERAD LOAD SUCCESS---->";
            Olog.openLog(data);
            // loaded, the ad and its listeners are all set before event 64, so a host that calls
            // showAd from its handler for 64 finds the ad ready and its callbacks wired.
            adapter.loaded = true;
            adapter.interactionAd = ttInteractionAd;
            if (adapter.reporter != null)
                adapter.reporter.post(adapter.activity, 1, "");
            adapter.interactionAd.setAdInteractionListener(new InteractionAdListener(this));

            // interaction type 4: the ad leads to an app download
            if (adapter.interactionAd.getInteractionType() == 4)
                adapter.interactionAd.setDownloadListener(new AdDownloadListener(this));

            if (adapter.actionListener != null) adapter.actionListener.onAction(AdAction.createFrom(64)
                    .setData(adapter.config)
            );
        }
    }
}
