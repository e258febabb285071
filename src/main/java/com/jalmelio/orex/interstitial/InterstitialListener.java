/*
 * Receives the interstitial SDK callbacks for one InterstitialAd and works only through that
 * owner's public fields. It sets adReady, posts load results to its report, passes exposure and
 * click to its adData, and forwards events to its actionListener. Because report and adData are
 * set by the owner's loadAd and constructor, the owner must be the InterstitialAd that registered
 * this listener.
 */
package com.jalmelio.orex.interstitial;

import android.view.View;

import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Maps interstitial callbacks to AdAction events that all carry owner.adData: 60 opened, 61 clicked, 62
 * failed, 63 closed and 64 loaded.
 */
public class InterstitialListener implements UnifiedInterstitialADListener {
    public final InterstitialAd owner;

    public InterstitialListener(InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADOpened() {
        Olog.openLog("PLATFORM 1 INTERAD on show---->");
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(60).setData(owner.adData));
    }

    @Override
    public void onADReceive() {
        // adReady is set before any listener runs, so a showAd called from inside the type 64
        // handler is allowed.
        owner.adReady = true;
        Olog.openLog("PLATFORM 1 INTERAD LOAD SUCCESS---->");
        // Outcome 1 is posted on load here, whereas the banner posts it on exposure.
        if (owner.report != null)
            owner.report.post(owner.activity, 1, "");
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(64).setData(owner.adData));
    }

    @Override
    public void onADExposure() {
        Olog.openLog("PLATFORM 1 INTERAD on exposure---->");
        // Exposure and click hand AdEntity a new, unattached View built on owner.activity.
        if (owner.adData != null && !owner.adData.exposed)
            if (owner.adData != null)
                owner.adData.e(new View(owner.activity), "");
    }

    @Override
    public void onADClosed() {
        Olog.openLog("PLATFORM 1 INTERAD on close---->");
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(63).setData(owner.adData));
    }

    @Override
    public void onADClicked() {
        Olog.openLog("PLATFORM 1 INTERAD on click---->");
        // Clicks call adData.c every time, with no exposed check.
        if (owner.adData != null)
            owner.adData.c(new View(owner.activity), "");
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(61).setData(owner.adData));
    }

    @Override
    public void onADLeftApplication() {
        Olog.openLog("PLATFORM 1 INTERAD left application---->");
    }

    @Override
    public void onNoAD(AdError adError) {
        Olog.openLog("PLATFORM 1 INTERAD LOAD FAIL---->" + adError.getErrorMsg());
        // Posts outcome 0 with the SDK message and sends type 62 with adData and the SDK code and
        // message. adReady stays false from loadAd.
        if (owner.report != null)
            owner.report.post(owner.activity, 0, adError.getErrorMsg());
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(62).setData(owner.adData).setError(new AdErrorInfo(adError.getErrorCode(), adError.getErrorMsg())));
    }
}
