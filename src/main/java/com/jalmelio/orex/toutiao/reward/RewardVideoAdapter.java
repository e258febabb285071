package com.jalmelio.orex.toutiao.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.ad.view.A;
import com.beldalin.ad.view.AE;
import com.beldalin.ad.view.AL;
import com.beldalin.ad.view.BE;
import com.beldalin.ad.view.BM;
import com.beldalin.ad.view.FE;
import com.beldalin.operob.o.Olog;

/**
 * Loads and shows one reward video for adItem. loadAd must succeed before showAd does anything.
 */
public class RewardVideoAdapter implements BM {

    public Activity activity;
    public BE adItem;
    public AL listener;
    public TTAdNative adNative;
    public TTRewardVideoAd rewardVideoAd;

    public RewardVideoAdapter(Activity activity, BE adItem){
        this.activity = activity;
        this.adItem = adItem;

        try {
            // On failure adNative stays null, and loadAd then sends event 41 with error 101.
            this.adNative = AdSdkHelper.getAdManager(activity).createAdNative(activity);
        } catch (Exception e) {
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }

    }

    @Override
    public void loadAd() {

        int mOrientation = activity.getResources().getConfiguration().orientation;

        // Cleared per load so RewardInteractionListener, which checks !sn, reports the show of
        // this load.
        adItem.sn = false;
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adItem.p.pfi)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(mOrientation)
                .build();

        Olog.privateLog("PLATFORM 6 REWARDAD LOAD ----aid--->" +adItem.p.pfa+" pid ==>"+adItem.p.pfi);
        // On this path no timeoutTask is created and ready is not reset.
        if(adNative==null){
            Olog.openLog("PLATFORM 6 REWARDAD LOAD ERROR ----> NEED INIT SDK");
            if (listener != null) {
                listener.a(new A().setType(41).setError(new AE(101, "NEED INIT SDK IN THE VERY BEGIN")));
            }
            return;
        }
        // showAd refuses until onRewardVideoAdLoad sets ready again.
        ready = false;
        // A fresh task per load; before the first load setTimeout does nothing.
        timeoutTask = new FE(null, adItem.p, "");
        adNative.loadRewardVideoAd(slot, new RewardLoadListener(this));
    }

    @Override
    public void setActionListener(AL listener) {
        this.listener = listener;
    }

    @Override
    public void setSubActionListener(AL listener) {
        // A sub-listener passed before setActionListener is dropped, so call setActionListener
        // first.
        if (this.listener != null) {
            this.listener.l(listener);
        }
    }

    public FE timeoutTask;
    public boolean ready = false;

    @Override
    public void setTimeout() {
        if (timeoutTask != null) {
            // Posts 0, the same code RewardLoadListener.onError posts on failure; success posts 1.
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
