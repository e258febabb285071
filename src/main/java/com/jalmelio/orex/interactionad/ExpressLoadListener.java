/*
 * Receives the result of an express interstitial request for one ExpressAdapter. An error posts a
 * failed fill with the SDK's message and sends event 62. A load with ads keeps the first one,
 * binds its listeners and renders it, and leaves the filled result and event 64 to
 * ExpressInteractionListener.
 */
package com.jalmelio.orex.interactionad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

import java.util.List;

public class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    public final ExpressAdapter adapter;

    public ExpressLoadListener(ExpressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int i, String s) {
        String data ="PLATFORM 6 INTERAD LOAD ERROR code---->" + i + " message: " + s;
        Olog.openLog(data);
        if (adapter.reporter != null)
            adapter.reporter.post(adapter.activity, 0, s);
        if (adapter.actionListener != null)
            adapter.actionListener.onAction(AdAction.createFrom(62)
                    .setData(adapter.config)
                    .setError(new AdErrorInfo(i, s)));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list sends event 62 with an empty AdErrorInfo, posts nothing to the
        // reporter and does not set loaded.
        if (list == null || list.isEmpty()) {
            if (adapter.actionListener != null)
                adapter.actionListener.onAction(AdAction.createFrom(62)
                        .setData(adapter.config)
                        .setError(new AdErrorInfo()));
            return;
        }
        String data ="PLATFORM 6 INTERAD LOAD SUCCESS---->";
        Olog.openLog(data);
        adapter.loaded = true;
        // The slot asks for a count of one, so only the first ad is used and any others in the
        // list are ignored.
        adapter.expressAd = list.get(0);
        ExpressAdapter.bindAd(adapter, adapter.expressAd);
        adapter.expressAd.render();
    }
}
