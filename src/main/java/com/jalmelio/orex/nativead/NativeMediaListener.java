/*
 * Receives video events from the MediaView that NativeAd.getMediaView binds and forwards a few of
 * them as AdAction events carrying the owner NativeAd. It reads owner.actionListener at each
 * event, so a listener set after binding still receives later events.
 */
package com.jalmelio.orex.nativead;

import com.beldalin.ad.view.AdAction;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

/**
 * Reports video start as 55, pause as 54, completion as 56 and error as 57 to owner.actionListener. The other
 * video events are ignored.
 */
public class NativeMediaListener implements NativeADMediaListener {
    public final NativeAd owner;

    public NativeMediaListener(NativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoLoaded(int i) {

    }

    @Override
    public void onVideoStart() {
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(55).setData(owner));
    }

    @Override
    public void onVideoPause() {
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(54).setData(owner));
    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoCompleted() {
        // On completion, owner.p runs on boundView before type 56 is sent, and it is skipped while
        // boundView is null.
        if (owner.boundView != null) owner.p(owner.boundView);
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(56).setData(owner));
    }

    @Override
    public void onVideoClicked() {

    }

    @Override
    public void onVideoError(AdError adError) {
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(57).setData(owner));
    }

    @Override
    public void onVideoStop() {

    }

}
