/*
 * Implements AdItemView for a classic TT banner shown in a full-width FrameLayout. The constructor
 * gets an ad-native client and builds the empty container. Each refreshView stores the AdEntity,
 * builds a slot from its p.pfi code id, and requests a banner with a BannerAdLoadListener. That
 * listener, and the BannerInteractionListener it creates, read and write this object's public
 * fields directly. As a result, container, callback and actionListener are shared state that all
 * three classes rely on.
 */
package com.jalmelio.orex.ads.banner;

import com.jalmelio.orex.ads.AdDownloadListener;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdItemView;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class BannerAdProvider implements AdItemView {
    public Context context;
    public AdActionListener actionListener;
    public FrameLayout container;
    public TTAdNative adNative;
    public AdEntity callback;
    public TTBannerAd bannerAd;
    public FillEvent reportTracker;

    public BannerAdProvider(Context context) {
        this.context = context;
        try {
            // If getAdManager returns null or createAdNative throws, the catch leaves adNative
            // null. refreshView then reports error 101 instead of loading.
            adNative = AdSdkHelper.getAdManager(context).createAdNative(context);
        } catch (Exception e) {
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }
        initContainer();
    }

    /**
     * Static entry point through which BannerAdLoadListener reaches the private
     * bindDownloadListener after a successful load.
     */
    public static void attachBanner(BannerAdProvider provider, TTBannerAd ad) {
        provider.bindDownloadListener(ad);
    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * Each refresh replaces the callback and resets its exposed flag, which gates show reporting. The
     * tracker is created only after the adNative check, so that failure posts nothing to it.
     */
    @Override
    public void refreshView(AdEntity event) {
        callback = event;
        callback.exposed = false;
        // The slot asks for a 600 by 150 image, a 4:1 strip that fits the wrap-content height of
        // the container.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(event.p.pfi)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .build();

        Olog.privateLog("PLATFORM 6 BANNERAD LOAD ----aid--->" + callback.p.pfa + " pid ==>" + callback.p.pfi);
        // With no client, the request ends here with action 21 and code 101. No tracker is
        // created, so the load listener's posts have nothing to post to.
        if (adNative == null) {
            Olog.openLog("PLATFORM 6 BANNERAD LOAD ERROR ----> NEED INIT SDK");
            if (actionListener != null) {
                actionListener.a(AdAction.createFrom(21).setError(new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN")));
            }
            return;
        }
        // A new tracker is built for every request, so fill results are posted against the current
        // callback's p.
        reportTracker = new FillEvent(null, callback.p, "");
        if (adNative != null) {
            adNative.loadBannerAd(slot, new BannerAdLoadListener(this));
        }

    }

    @Override
    public void setActionListener(AdActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void setSubActionListener(AdActionListener listener) {
        // If setActionListener has not been called yet, the sub-listener is dropped rather than
        // kept for later.
        if (actionListener != null) {
            actionListener.l(listener);
        }
    }

    public void initContainer() {
        container = new FrameLayout(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The banner spans the parent's width and
        // takes its own height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                -1 /* width */, -2 /*height*/
        );
        container.setLayoutParams(lp);
    }

    @Override
    public void destroy() {

    }

    /**
     * Only reached through attachBanner, after the ad is stored and its view is added.
     */
    private void bindDownloadListener(TTBannerAd ad) {
        // 4: the ad's interaction opens an app download
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new AdDownloadListener(this));
        }
    }
}
