/*
 * Takes the result of an express banner load from ExpressAdProvider.refreshView. Errors clear the
 * container, post 0 with the message, and report action 21 with the code. On success it takes the
 * first ad, attaches an ExpressInteractionListener, starts rendering, binds download handling and
 * posts fill 1. The container is filled later by that listener's onRenderSuccess, not here.
 */
package com.jalmelio.orex.ads.banner;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

import java.util.List;

import com.beldalin.ad.view.AdAction;

public class ExpressAdLoadListener implements TTAdNative.NativeExpressAdListener {
    public final ExpressAdProvider owner;

    public ExpressAdLoadListener(ExpressAdProvider provider) {
        this.owner = provider;
    }

    @Override
    public void onError(int i, String s) {
        Olog.openLog("PLATFORM 6 BANNERAD LOAD ERROR code---->" + i + " message: " + s);
        owner.container.removeAllViews();
        if (owner.reportTracker != null) {
            owner.reportTracker.post(owner.context, 0, s);
        }
        if (owner.actionListener != null) {
            owner.actionListener.a(AdAction.createFrom(21).setError(new AdErrorInfo(i, s)));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list reports action 21 with an empty error and posts nothing to the
        // tracker.
        if (list == null || list.size() == 0) {
            owner.container.removeAllViews();
            if (owner.actionListener != null) {
                owner.actionListener.a(AdAction.createFrom(21).setError(new AdErrorInfo()));
            }
            return;
        }

        owner.expressAd = list.get(0);

        Olog.openLog("PLATFORM 6 BANNERAD LOAD SUCCESS---->");
        // The listener must be attached before render so the render result reaches
        // ExpressInteractionListener, which is where the view gets placed.
        owner.expressAd.setExpressInteractionListener(new ExpressInteractionListener(this));
        if (owner.expressAd != null) {
            owner.expressAd.render();
        }

        ExpressAdProvider.attachExpressAd(owner, owner.expressAd);

        // Fill 1 is posted once the load succeeds, before rendering finishes. A later onRenderFail
        // does not change this post.
        if (owner.reportTracker != null) {
            owner.reportTracker.post(owner.context, 1, "");
        }
    }
}
