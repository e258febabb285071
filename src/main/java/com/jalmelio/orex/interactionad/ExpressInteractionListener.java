/*
 * Turns the SDK's express interstitial callbacks into host events for one ExpressAdapter. Dismiss
 * sends 63, and a click reports a click and sends 61. A show reports exposure and sends 60 while
 * the config is not marked exposed. A render failure sends 62 with the SDK's message and code, and
 * a render success posts a filled result and sends 64. It keeps no state besides the adapter,
 * whose fields it reads at callback time.
 */
package com.jalmelio.orex.interactionad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class ExpressInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    public final ExpressAdapter adapter;

    public ExpressInteractionListener(ExpressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdDismiss() {
        if (adapter.actionListener != null)
            adapter.actionListener.onAction(AdAction.createFrom(63)
                    .setData(adapter.config)
            );
    }

    @Override
    public void onAdClicked(View view, int i) {
        String data ="PLATFORM 6 EXP INTER ON CLICK ---->";
        Olog.openLog(data);
        // The SDK's own view is not used; a new View on the adapter's activity is handed to the
        // click report.
        if (adapter.config != null)
            adapter.config.reportClick(new View(adapter.activity), "");
        if (adapter.actionListener != null)
            adapter.actionListener.onAction(AdAction.createFrom(61)
                    .setData(adapter.config)
            );
    }

    @Override
    public void onAdShow(View view, int i) {
        // The log, the exposure report and event 60 happen only while config.exposed is false.
        if (adapter.config != null && !adapter.config.exposed) {
            String data ="PLATFORM 6 EXP INTER ON SHOW ---->";
            Olog.openLog(data);
            if (adapter.config != null)
                adapter.config.reportExpose(new View(adapter.activity), "");
            if (adapter.actionListener != null)
                adapter.actionListener.onAction(AdAction.createFrom(60)
                        .setData(adapter.config)
                );
        }

    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // Unlike a load error, a render failure posts nothing to the reporter; only event 62
        // carries the code i and message s.
        String data ="PLATFORM 6 EXP INTER RENDER FAIL ---->" + s + " code->" + i;
        Olog.openLog(data);
        if (adapter.actionListener != null)
            adapter.actionListener.onAction(AdAction.createFrom(62)
                    .setData(adapter.config)
                    .setError(new AdErrorInfo(i, s)));
    }

    /**
     * For express ads, the filled result (1) and event 64 are sent here, after rendering, rather
     * than when the ad is loaded.
     */
    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        String data ="PLATFORM 6 EXP INTER RENDER SUCCESS ---->";
        Olog.openLog(data);
        if (adapter.reporter != null) adapter.reporter.post(adapter.activity, 1, "");
        if (adapter.actionListener != null)
            adapter.actionListener.onAction(AdAction.createFrom(64)
                    .setData(adapter.config)
            );

    }
}
