/*
 * Relays an express ad's render and interaction events to the provider through owner.owner.
 * onRenderSuccess swaps the rendered view into the container. onRenderFail reports action 21 with
 * the code and message. A click calls callback.c and reports action 23. A show calls callback.e
 * and reports action 20 while exposed is false. Every provider field is null-checked before use.
 */
package com.jalmelio.orex.ads.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final ExpressAdLoadListener owner;

    public ExpressInteractionListener(ExpressAdLoadListener listener) {
        this.owner = listener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        Olog.openLog("PLATFORM 6 BANNERAD on click---->");

        // Clicks are passed on each time, with no exposed gate.
        if (owner.owner.callback != null) {
            owner.owner.callback.c(owner.owner.container, "");
        }
        if (owner.owner.actionListener != null) {
            owner.owner.actionListener.a(AdAction.createFrom(23));
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        // Show is reported only while callback.exposed is false; refreshView resets it for each
        // request. Action 20 marks a show.
        if (owner.owner.callback != null && !owner.owner.callback.exposed) {
            Olog.openLog("PLATFORM 6 BANNERAD on show---->");
            if (owner.owner.callback != null) {
                owner.owner.callback.e(owner.owner.container, "");
            }
            if (owner.owner.actionListener != null) {
                owner.owner.actionListener.a(AdAction.createFrom(20));
            }
        }
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        Olog.openLog("PLATFORM 6 BANNERAD RENDER FAIL---->" + s + " code-->" + i);
        // The container is not cleared here, so the view from an earlier successful render stays
        // visible.
        if (owner.owner.actionListener != null) {
            owner.owner.actionListener.a(AdAction.createFrom(21).setError(new AdErrorInfo(i, s)));
        }
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        Olog.openLog("PLATFORM 6 BANNERAD LOAD SUCCESS--width-->" + v + " height->" + v1);
        // This is the only place the express view enters the container. Until rendering succeeds,
        // the earlier content remains.
        owner.owner.container.removeAllViews();
        owner.owner.container.addView(view);
    }
}
