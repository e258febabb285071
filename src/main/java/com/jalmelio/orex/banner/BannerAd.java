/*
 * Wraps one banner view from the ad SDK behind AdItemView and turns its callbacks into AdAction
 * events for actionListener and FillEvent reports. refreshView must run before anything shows: it
 * stores adData, builds the banner view on first use, starts a fresh FillEvent and calls loadAD.
 * The later onNoAD, onADExposure, onADClicked and onADClosed callbacks read those same fields.
 * getView returns null until the first refreshView with non-null data.
 */
package com.jalmelio.orex.banner;

import android.app.Activity;
import android.view.View;

import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdItemView;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;
import com.beldalin.operob.o.Operob;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.util.AdError;

/**
 * Adapts a UnifiedBannerView to AdItemView. This same instance is the view's listener, so all load,
 * exposure and click callbacks land here.
 */
public class BannerAd implements AdItemView, UnifiedBannerADListener {
    /**
     * Set only when the view is first built, so it keeps that call's adData.p.pfi even if later
     * adData differs.
     */
    public String placementId;
    public AdEntity adData;
    public UnifiedBannerView bannerView;
    public AdActionListener actionListener;
    public Activity activity;
    /**
     * Null until the first refreshView, so onNoAD and onADExposure post nothing before a load.
     */
    public FillEvent report;

    public BannerAd(Activity context) {
        this.activity = context;
        // Set before refreshView builds any UnifiedBannerView, using the process flag held in
        // Operob.multiProcess.
        MultiProcessFlag.setMultiProcess(Operob.multiProcess);
    }

    @Override
    public void setActionListener(AdActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setSubActionListener(AdActionListener subActionListener) {
        // Without a primary listener the sub-listener is dropped, so setActionListener has to be
        // called first.
        if (actionListener != null)
            actionListener.l(subActionListener);
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public void onNoAD(AdError adError) {
        Olog.openLog("PLATFORM 1 BANNERAD LOAD FAIL---->" + adError.getErrorMsg());
        // Posts outcome 0 with the SDK message, then sends type 21 carrying the SDK error code and
        // message.
        if (report != null)
            report.post(activity, 0, adError.getErrorMsg());
        if (actionListener != null)
            actionListener.a(new AdAction().setType(21).setError(new AdErrorInfo(adError.getErrorCode(), adError.getErrorMsg())));
    }

    @Override
    public void refreshView(AdEntity adData) {
        if (adData == null)
            return;
        this.adData = adData;
        // Cleared so the next exposure callback for this data is reported again.
        adData.exposed = false;
        Olog.privateLog("PLATFORM 1 BANNERAD LOAD --aid-->" + this.adData.p.pfa + " pid ==>" + this.adData.p.pfi);
        // Built once: later calls reuse the same view, with the first call's pfa and pfi, and only
        // swap adData and report.
        if (bannerView == null) {
            bannerView = new UnifiedBannerView(activity, this.adData.p.pfa, this.adData.p.pfi, this);
            bannerView.setRefresh(0);
            placementId = this.adData.p.pfi;
        }
        // A new FillEvent on each load, so the posts in onNoAD and onADExposure go with the current
        // adData.p.
        report = new FillEvent(null, this.adData.p, "");
        bannerView.loadAD();
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            // The field is not cleared, so a refreshView after destroy reuses this view instead of
            // building a new one.
            bannerView.destroy();
        }
    }

    public void onPause() {
    }

    @Override
    public void onADReceive() {
        Olog.openLog("PLATFORM 1 BANNERAD LOAD SUCCESS---->");
    }

    @Override
    public void onADExposure() {
        // Nothing is reported before the first refreshView, since adData is still null, or while
        // adData.exposed is set.
        if (adData != null && !adData.exposed) {
            // Each reported exposure runs in this order: adData.e on the banner view, then outcome
            // 1 is posted, then type 20 is sent.
            if (adData != null)
                adData.e(bannerView, "");
            if (report != null)
                report.post(activity, 1, "");
            if (actionListener != null)
                actionListener.a(new AdAction().setType(20));
        }
    }

    @Override
    public void onADClosed() {
        if (actionListener != null)
            actionListener.a(new AdAction().setType(22));
    }

    @Override
    public void onADClicked() {
        // Clicks are not gated by exposed, so every click calls adData.c and sends type 23.
        if (adData != null)
            adData.c(bannerView, "");
        if (actionListener != null)
            actionListener.a(new AdAction().setType(23));
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADCloseOverlay() {
    }
}
