/*
 * Wraps the ad SDK's express interstitial ad behind the host's AdModel interface. loadAd requests
 * one square ad sized from the screen width. ExpressLoadListener stores the returned ad and has
 * bindAd attach the interaction listener, plus the download listener for download ads, before
 * rendering it. ExpressInteractionListener then reports render, show, click and dismiss as events
 * 60 to 64. The public fields are the state those listeners share with this adapter; showAd needs
 * loaded to be true and an ad to be held.
 */
package com.jalmelio.orex.interactionad;

import com.jalmelio.orex.ads.AdDownloadListener;
import android.app.Activity;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class ExpressAdapter implements AdModel {
    public AdEntity config;
    public AdActionListener actionListener;
    public FillEvent reporter;
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public Activity activity;
    /**
     * Set true by ExpressLoadListener as soon as an ad arrives, before rendering has finished.
     */
    public boolean loaded = false;

    public ExpressAdapter(Activity act, AdEntity cfg) {
        this.activity = act;
        this.config = cfg;
        try {
            adNative = AdSdkHelper.getAdManager(activity).createAdNative(activity);
        } catch (Exception e) {
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }
    }

    @Override
    public void setTimeout() {
        // Posts nothing until a load has reached the SDK, because reporter is created only then.
        if (reporter != null) reporter.post(activity, 0, "LOAD DATA TIMEOUT !");
    }

    @Override
    public void setSubActionListener(AdActionListener subAdActionListener) {
        // Has effect only after setActionListener has set a non-null listener.
        if (actionListener != null)
            actionListener.l(subAdActionListener);
    }

    @Override
    public void setActionListener(AdActionListener adActionListener) {
        this.actionListener = adActionListener;
    }

    @Override
    public void destroy() {
        // Releases the SDK ad if one was loaded; does nothing before a successful load.
        if (expressAd != null) expressAd.destroy();
    }

    @Override
    public void loadAd() {
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The slot is a square 120 pixels narrower than the screen: a screen 1080 pixels wide
        // gives a 960 by 960 image and express view size.
        int width = metrics.widthPixels - 120;
        // Expects config and config.p to be non-null. exposed and loaded are cleared before the
        // SDK check, so even a request that fails with event 62 and error 101 resets them.
        config.exposed = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.p.pfi)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, width)
                .setExpressViewAcceptedSize(width, width)
                .build();
        String data ="PLATFORM 6 INTERAD LOAD ----aid--->" + config.p.pfa + " pid ==>"
                + config.p.pfi;
        Olog.privateLog(data);
        loaded = false;
        if (adNative == null) {
            String data1 ="PLATFORM 6 INTERAD LOAD ERROR ----> NEED INIT SDK";
            Olog.openLog(data1);
            if (actionListener != null)
                actionListener.onAction(AdAction.createFrom(62)
                        .setError(new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN")));
            return;
        }
        // reporter is replaced only for a request that reaches the SDK, so a failed SDK check
        // keeps whatever reporter an earlier load left.
        reporter = new FillEvent(null, config.p, "");
        adNative.loadInteractionExpressAd(adSlot, new ExpressLoadListener(this));
    }

    @Override
    public void showAd() {
        if (loaded && expressAd != null) {
            expressAd.showInteractionExpressAd(activity);
        } else Olog.openLog("PLATFORM 6 INTERAD SHOW FAIL----> PLEASE CALL SHOW AFTER AD LOADED CALLBACK");
    }


    /**
     * Static entry that ExpressLoadListener uses to reach the private binding step on the adapter.
     */
    public static void bindAd(ExpressAdapter adapter, TTNativeExpressAd ad) {
        adapter.bindListeners(ad);
    }

    private void bindListeners(TTNativeExpressAd ad) {
        // The listeners are attached before ExpressLoadListener calls render, so the render result
        // reaches ExpressInteractionListener.
        ad.setExpressInteractionListener(new ExpressInteractionListener(this));
        // interaction type 4: the ad leads to an app download
        if (ad.getInteractionType() == 4)
            ad.setDownloadListener(new AdDownloadListener(this));
    }
}
