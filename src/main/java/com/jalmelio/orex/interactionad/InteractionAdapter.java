/*
 * Wraps the ad SDK's classic interstitial ad behind the host's AdModel interface. loadAd requests
 * a square ad sized from the screen width. InteractionLoadListener stores the result and attaches
 * InteractionAdListener for show, click and dismiss. showAd displays the ad once loaded is true.
 * The public fields are the state shared with those listeners.
 */
package com.jalmelio.orex.interactionad;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class InteractionAdapter implements AdModel {
    public AdEntity config;
    public AdActionListener actionListener;
    public FillEvent reporter;
    public TTAdNative adNative;
    public TTInteractionAd interactionAd;
    public Activity activity;
    /**
     * Cleared at the start of each request and set true by InteractionLoadListener when an ad
     * arrives; showAd checks it.
     */
    public boolean loaded = false;

    public InteractionAdapter(Activity act, AdEntity cfg) {
        this.activity = act;
        this.config = cfg;
        try {
            // An exception leaves adNative null, which every later loadAd reports as event 62 with
            // error 101.
            adNative = AdSdkHelper.getAdManager(activity).createAdNative(activity);
        } catch (Exception e) {
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }
    }

    @Override
    public void setTimeout() {
        // reporter is created only when a request reaches the SDK, so a timeout before the first
        // such request posts nothing.
        if (reporter != null) reporter.post(activity, 0, "LOAD DATA TIMEOUT !");
    }

    @Override
    public void setSubActionListener(AdActionListener subAdActionListener) {
        // Does nothing until setActionListener has set a non-null listener.
        if (actionListener != null)
            actionListener.l(subAdActionListener);
    }

    @Override
    public void loadAd() {
        requestInteractionAd();
    }

    private void requestInteractionAd() {
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The image is a square 80 pixels narrower than the screen: a screen 1080 pixels wide asks
        // for 1000 by 1000.
        int width = metrics.widthPixels - 80;
        // Expects config and config.p to be non-null. exposed and loaded are reset before the SDK
        // check, so even a failed request clears them.
        config.exposed = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.p.pfi)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, width)
                .build();
        String data ="PLATFORM 6 INTERAD LOAD ----aid--->" + config.p.pfa + " pid ==>"
                + config.p.pfi;
        Olog.privateLog(data);
        loaded = false;
        if (adNative == null) {
            String data1 ="PLATFORM 6 INTERAD LOAD ERROR ----> NEED INIT SDK";
            Olog.openLog(data1);
            // This early event 62 has no setData, so unlike the load listener's errors it carries
            // no config.
            if (actionListener != null)
                actionListener.onAction(AdAction.createFrom(62)
                        .setError(new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN")));
            return;
        }
        reporter = new FillEvent(null, config.p, "");
        adNative.loadInteractionAd(adSlot, new InteractionLoadListener(this));
    }

    @Override
    public void setActionListener(AdActionListener adActionListener) {
        this.actionListener = adActionListener;
    }

    @Override
    public void showAd() {
        // Without a loaded ad, only a log line is written and no event reaches the action
        // listener.
        if (loaded && interactionAd != null)
            interactionAd.showInteractionAd(activity);
        else Olog.openLog("PLATFORM 6 INTERAD SHOW FAIL----> PLEASE CALL SHOW AFTER AD LOADED CALLBACK");
    }

    @Override
    public void destroy() {

    }


}
