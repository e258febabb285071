/*
 * Wraps the ad SDK's full-screen video ad behind the host's AdModel interface. The host creates it
 * with an activity and an AdEntity, sets an action listener, calls loadAd, and calls showAd only
 * after event 80 arrives. FullScreenLoadListener and FullScreenInteractionListener read and write
 * the public fields directly, so those fields are the state shared across the load and show
 * callbacks. A failure to get the SDK's ad factory is logged at construction and reported as event
 * 81 on each later load.
 */
package com.jalmelio.orex.fullscreenvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class FullScreenVideoAdapter implements AdModel {

    public AdActionListener actionListener;
    public Activity activity;
    public TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenAd;
    public AdEntity config;
    public FillEvent reporter;

    /**
     * Set false at the start of each request that reaches the SDK and true by
     * FullScreenLoadListener on a successful load; showAd refuses to show while it is false.
     */
    public boolean loaded = false;

    public FullScreenVideoAdapter(Activity activity, AdEntity cfg) {
        this.activity = activity;
        this.config = cfg;
        try {
            // Any exception here leaves adNative null, which requestFullScreenAd turns into event
            // 81 with error 101 instead of a load.
            adNative = AdSdkHelper.getAdManager(activity).createAdNative(activity);
        } catch (Exception e) {
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }
    }

    @Override
    public void setTimeout() {
        // reporter exists only once a request has reached the SDK, so a timeout before that posts
        // nothing.
        if (reporter != null) reporter.post(activity, 0, "LOAD DATA TIMEOUT !");
    }

    @Override
    public void setSubActionListener(AdActionListener subAdActionListener) {
        // Only forwards to a listener that is already set, so setActionListener has to be called
        // first or the sub listener is dropped.
        if (actionListener != null)
            actionListener.l(subAdActionListener);
    }

    @Override
    public void loadAd() {
        requestFullScreenAd();
    }

    private void requestFullScreenAd() {
        int ori = activity.getResources().getConfiguration().orientation;
        if (adNative == null) {
            String data ="PLATFORM 6 FSVIDEOAD LOAD ERROR ----> NEED INIT SDK";
            Olog.openLog(data);
            if (actionListener != null)
                actionListener.onAction(AdAction.createFrom(81)
                        .setError(new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN"))
                );
            return;
        }
        // Expects config and config.p to be non-null. Clearing exposed lets the next onAdShow send
        // its exposure report and event 84 for the new ad. The image size is fixed at 1080 by
        // 1920, and the orientation follows the activity's current configuration.
        config.exposed = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.p.pfi)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(ori)
                .build();
        // A new FillEvent is created for each request, so each load's fill result is posted
        // through its own reporter.
        reporter = new FillEvent(null, config.p, "");
        loaded = false;
        String data ="PLATFORM 6 FSVIDEOAD LOAD ----aid--->" + config.p.pfa
                + " pid ==>" + config.p.pfi;
        Olog.privateLog(data);
        adNative.loadFullScreenVideoAd(adSlot, new FullScreenLoadListener(this));
    }

    @Override
    public void setActionListener(AdActionListener adActionListener) {
        actionListener = adActionListener;
    }

    @Override
    public void showAd() {
        // Shows only when loaded is true and an ad is held. A loaded ad with a null activity
        // returns silently, while an unloaded one logs the show failure.
        if (!isAdInvalid())
            if (fullScreenAd != null && activity != null)
                fullScreenAd.showFullScreenVideoAd(activity);
            else return;
        else Olog.openLog("PLATFORM 6 FSVIDEOAD SHOW FAIL----> PLEASE CALL SHOW AFTER AD LOADED CALLBACK");
    }

    private boolean isAdInvalid() {
        return !loaded || fullScreenAd == null;
    }

    @Override
    public void destroy() {

    }

}
