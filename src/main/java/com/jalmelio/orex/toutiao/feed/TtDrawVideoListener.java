/*
 * Turns SDK video events for a draw ad into AdAction posts on the owning TtDrawFeedAd's
 * actionListener: start posts 55, pause 54, error 57, and complete posts 56 after a play report.
 * Load, progress and continue events are ignored. bindAdView attaches this listener only for image
 * modes 5 and 15.
 */
package com.jalmelio.orex.toutiao.feed;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.beldalin.ad.view.AdAction;

public class TtDrawVideoListener implements TTFeedAd.VideoAdListener {
    public final TtDrawFeedAd owner;

    public TtDrawVideoListener(TtDrawFeedAd as) {
        owner = as;
    }

    @Override
    public void onVideoLoad(TTFeedAd ttFeedAd) {

    }

    @Override
    public void onProgressUpdate(long currentTime, long duration) {

    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        if (null != owner.actionListener) {
            owner.actionListener.onAdAction(new AdAction().setType(55).setData(owner));
        }
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        // The play report uses the container saved by bindAdView and is sent even when no
        // actionListener is set.
        owner.reportPlay(owner.adContainer);
        if (null != owner.actionListener) {
            owner.actionListener.onAdAction(new AdAction().setType(56).setData(owner));
        }

    }

    @Override
    public void onVideoError(int i, int i1) {
        if (null != owner.actionListener) {
            owner.actionListener.onAdAction(new AdAction().setType(57).setData(owner));
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {

    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        if (null != owner.actionListener) {
            owner.actionListener.onAdAction(new AdAction().setType(54).setData(owner));
        }
    }
}
