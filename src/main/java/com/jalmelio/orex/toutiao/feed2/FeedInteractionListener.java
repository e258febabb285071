/*
 * Forwards SDK click and show callbacks for one bound ad to the owning NativeFeedAd, passing the
 * ViewGroup given to bindAdView rather than the view the SDK reports.
 */
package com.jalmelio.orex.toutiao.feed2;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeAd;

public class FeedInteractionListener implements TTNativeAd.AdInteractionListener {

    public final ViewGroup v;
    public final NativeFeedAd owner;

    public FeedInteractionListener(NativeFeedAd owner, ViewGroup v) {
        this.owner = owner;
        this.v = v;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        owner.c(v, "");
    }

    /**
     * Creative clicks are handled exactly like plain clicks.
     */
    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        owner.c(v, "");
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        owner.e(v, "");
    }

}
