/*
 * Turns the SDK's video playback callbacks for one NativeFeedAd into AdAction events on that ad's
 * actionListener: start 55, pause 54, complete 56, error 57. NativeFeedAd registers it only when
 * getPosterType returns 3, that is for image mode 5 or 15.
 */
package com.jalmelio.orex.toutiao.feed2;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.beldalin.ad.view.AdAction;

public class FeedVideoListener implements TTFeedAd.VideoAdListener {
    public final NativeFeedAd owner;

    public FeedVideoListener(NativeFeedAd owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoLoad(TTFeedAd ttFeedAd) {

    }

    @Override
    public void onVideoAdComplete(TTFeedAd ttFeedAd) {
        // On completion the bound view, if any, is passed to p before event 56; before bindAdView
        // or after destroy, adView is null and only the event is sent.
        if(owner.adView!=null){
            owner.p(owner.adView);
        }
        if(owner.actionListener!=null){
            owner.actionListener.a(new AdAction().setType(56).setData(owner));
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {

    }

    @Override
    public void onProgressUpdate(long l, long l1) {

    }

    @Override
    public void onVideoAdPaused(TTFeedAd ttFeedAd) {
        if(owner.actionListener!=null){
            owner.actionListener.a(new AdAction().setType(54).setData(owner));
        }
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
        if(owner.actionListener!=null){
            owner.actionListener.a(new AdAction().setType(55).setData(owner));
        }
    }

    @Override
    public void onVideoError(int i, int i1) {
        if(owner.actionListener!=null){
            owner.actionListener.a(new AdAction().setType(57).setData(owner));
        }
    }
}
