package com.jalmelio.orex.ads.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTBannerAd;

import com.beldalin.ad.view.AdAction;

/**
 * Relays a loaded banner's events to the provider, which it reaches through owner.owner. A click
 * calls callback.c on the container and reports action 23. A show calls callback.e and reports
 * action 20, but only while exposed is false. Each field is null-checked, because the provider may
 * have no callback or listener.
 */
public class BannerInteractionListener implements TTBannerAd.AdInteractionListener {
    public final BannerAdLoadListener owner;

    public BannerInteractionListener(BannerAdLoadListener listener) {
        this.owner = listener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        // Clicks are not gated. Every click is passed on, unlike shows.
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
            if (owner.owner.callback != null) {
                owner.owner.callback.e(owner.owner.container, "");
            }
            if (owner.owner.actionListener != null) {
                owner.owner.actionListener.a(AdAction.createFrom(20));
            }
        }
    }
}
