/*
 * Loads one splash ad into a caller's container as soon as it is constructed. The SDK reports back
 * through SplashLoadListener and SplashInteractionListener, which read and write this object's
 * public fields. They send every result to callback as an AdAction. setTimeout clears container
 * and callback, so callbacks arriving afterwards find them null and report nothing further.
 */
package com.jalmelio.orex.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.SplashHolder;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;

public class SplashAdLoader implements SplashHolder {

    public TTAdNative adNative;
    public Activity activity;
    public TTSplashAd splashAd;
    public AdEntity adInfo;
    public AdActionListener callback;
    public ViewGroup container;
    public FillEvent tracker;

    public SplashAdLoader(Activity context, AdEntity ad, ViewGroup boxer, View placeholder, AdActionListener c) {
        activity = context;
        adInfo = ad;

        container = boxer;
        callback = c;

        try {
            adNative = AdSdkHelper.getAdManager(context).createAdNative(context);
        }catch (Exception e){
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }

        // Called last, so activity, adInfo, container and callback are all set before any SDK
        // callback can read them.
        requestSplashAd();
    }

    private void requestSplashAd() {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adInfo.p.pfi)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // On this path, type 11 with error 101 is sent and tracker is never created, so a later
        // setTimeout posts nothing.
        if (adNative == null) {
            Olog.openLog("PLATFORM 6 SPLASHAD LOAD ERROR ----> NEED INIT SDK");
            if (callback != null)
                callback.a(new AdAction().setType(11).setError(new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN")));
            return;
        }

        // Cleared before each load because the show callback reports only while exposed is false.
        adInfo.exposed = false;
        Olog.privateLog("PLATFORM 6 SPLASHAD LOAD ----aid--->"+adInfo.p.pfa+" pid ==>" + adInfo.p.pfi);
        // A fresh tracker per load; onError and setTimeout later post 0 to it, and the first
        // reported show posts 1.
        tracker = new FillEvent(null, adInfo.p, "");
        // The listener holds this loader, and 4000 is the load timeout handed to the SDK, separate
        // from the 5000 ms timeout on the express loader.
        adNative.loadSplashAd(slot, new SplashLoadListener(this), 4000);
    }

    @Override
    public void setTimeout() {
        // Removing the views and nulling container makes onSplashAdLoad take its failure branch if
        // the ad arrives later.
        if (container != null)
            container.removeAllViews();
        container = null;
        callback = null;
        if (tracker != null)
            tracker.post(activity, 0, "LOAD DATA TIMEOUT !");
    }

    /**
     * Does nothing, so splashAd and the container are left as they are.
     */
    @Override
    public void destroy() {}
}
