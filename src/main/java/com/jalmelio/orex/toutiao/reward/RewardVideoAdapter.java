/*
 * Loads and shows one reward video for a single AdEntity through the SDK as an AdModel. Calls go
 * loadAd, then wait for event 40 on the action listener, then showAd; showAd only logs while ready
 * is false. Load results come back through RewardLoadListener, which sets ready and rewardVideoAd
 * and posts timeoutTask, and playback events through RewardInteractionListener; both write and
 * read this object's public fields directly.
 */
package com.jalmelio.orex.toutiao.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;

public class RewardVideoAdapter implements AdModel {

    public Activity activity;
    public AdEntity adItem;
    public AdActionListener listener;
    public TTAdNative adNative;
    public TTRewardVideoAd rewardVideoAd;

    public RewardVideoAdapter(Activity activity, AdEntity adItem){
        this.activity = activity;
        this.adItem = adItem;

        try {
            // Throws when the SDK was not set up first; adNative then stays null and every loadAd
            // sends 41 with error 101.
            this.adNative = AdSdkHelper.getAdManager(activity).createAdNative(activity);
        } catch (Exception e) {
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }

    }

    @Override
    public void loadAd() {

        int mOrientation = activity.getResources().getConfiguration().orientation;

        // Cleared per load so RewardInteractionListener, which checks !exposed, reports the show of
        // this load.
        adItem.exposed = false;
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adItem.p.pfi)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(mOrientation)
                .build();

        Olog.privateLog("PLATFORM 6 REWARDAD LOAD ----aid--->" +adItem.p.pfa+" pid ==>"+adItem.p.pfi);
        if(adNative==null){
            Olog.openLog("PLATFORM 6 REWARDAD LOAD ERROR ----> NEED INIT SDK");
            if (listener != null) {
                // Unlike the other 41 events this one carries no data, and timeoutTask is neither
                // replaced nor posted on this path.
                listener.a(new AdAction().setType(41).setError(new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN")));
            }
            return;
        }
        // ready is cleared before the request so a showAd during loading logs instead of showing
        // the previous ad; a new FillEvent replaces the old one for this load.
        ready = false;
        timeoutTask = new FillEvent(null, adItem.p, "");
        adNative.loadRewardVideoAd(slot, new RewardLoadListener(this));
    }

    @Override
    public void setActionListener(AdActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSubActionListener(AdActionListener listener) {
        if (this.listener != null) {
            // With no main listener set yet the sub-listener is dropped, so setActionListener must
            // come first.
            this.listener.l(listener);
        }
    }

    public FillEvent timeoutTask;
    public boolean ready = false;

    @Override
    public void setTimeout() {
        if (timeoutTask != null) {
            timeoutTask.post(activity,0,"LOAD DATA TIMEOUT !");
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void showAd() {
        if (!ready || rewardVideoAd == null) {
            Olog.openLog("PLATFORM 6 REWARDAD SHOW FAIL----> PLEASE CALL SHOW AFTER AD LOADED CALLBACK");
            return;
        }
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }
}
