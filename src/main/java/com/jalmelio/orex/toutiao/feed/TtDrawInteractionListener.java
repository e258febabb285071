/*
 * Forwards SDK interaction callbacks for a bound draw ad to its TtDrawFeedAd, always reporting
 * against the container captured at bind time.
 */
package com.jalmelio.orex.toutiao.feed;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.beldalin.operob.o.Olog;

public class TtDrawInteractionListener implements TTNativeAd.AdInteractionListener {
    public final TtDrawFeedAd owner;
    public final ViewGroup container;

    public TtDrawInteractionListener(TtDrawFeedAd as, ViewGroup v) {
        owner =as;
        container = v;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        Olog.openLog("PLATFORM 6 DRAWAD on ad clicked------------->");
        // Both click callbacks report the same way, so a creative click and a plain click are not
        // told apart downstream.
        owner.reportClick(container, "");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        Olog.openLog("PLATFORM 6 DRAWAD on ad creative clicked------------->");
        owner.reportClick(container, "");
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        Olog.openLog("PLATFORM 6 DRAWAD on show------------->");
        // Duplicate exposures are filtered by TtDrawFeedAd.reportExpose, which returns early once
        // exposed is set.
        owner.reportExpose(container, "");
    }
}
