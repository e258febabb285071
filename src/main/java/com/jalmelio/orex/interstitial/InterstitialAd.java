/*
 * Drives one interstitial ad from the SDK for the AdEntity given at construction. loadAd resets
 * adReady and adData.exposed, starts a new FillEvent and creates the SDK ad with an
 * InterstitialListener on first use. That listener sets adReady in its receive callback and posts
 * to report and actionListener. showAd shows only once adReady is true, so callers must wait for
 * the loaded event, type 64.
 */
package com.jalmelio.orex.interstitial;

import android.app.Activity;

import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;
import com.beldalin.operob.o.Operob;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class InterstitialAd implements AdModel {
    public AdEntity adData;
    public UnifiedInterstitialAD interstitialAd;
    /**
     * Set only by InterstitialListener.onADReceive and cleared by every loadAd.
     */
    public boolean adReady = false;
    public Activity activity;
    public AdActionListener actionListener;
    public FillEvent report;

    public InterstitialAd(Activity context, AdEntity adData) {
        this.adData = adData;
        this.activity = context;
        MultiProcessFlag.setMultiProcess(Operob.multiProcess);
    }

    @Override
    public void setActionListener(AdActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setSubActionListener(AdActionListener subActionLister) {
        if (actionListener != null) {
            actionListener.l(subActionLister);
        }
    }

    @Override
    public void loadAd() {
        // Cleared first, so a showAd between this call and the next receive callback is refused.
        adReady = false;
        adData.exposed = false;
        Olog.privateLog("PLATFORM 1 INTERAD LOAD ---aid--->" + adData.p.pfa + " pid ==>" + adData.p.pfi);
        report = new FillEvent(null, adData.p, "");

        if (interstitialAd == null) {
            // Created with the first call's pfa and pfi; later loads reuse it.
            interstitialAd = new UnifiedInterstitialAD(activity, adData.p.pfa, adData.p.pfi, new InterstitialListener(this));
        }
        interstitialAd.loadAD();
    }

    @Override
    public void showAd() {
        if (adReady && interstitialAd != null) {
            if (interstitialAd != null)
                interstitialAd.show();
        } else {
            Olog.openLog("PLATFORM 1 INTERAD SHOW FAIL----> PLEASE CALL SHOW AFTER AD LOADED CALLBACK");
        }
    }

    @Override
    public void setTimeout() {
        // Posts outcome 0 with a timeout message through the current load's FillEvent; before any
        // loadAd nothing is posted.
        if (report != null)
            report.post(activity, 0, "LOAD DATA TIMEOUT !");
    }

    @Override
    public void destroy() {
        // interstitialAd is not cleared, so a later loadAd reuses the destroyed object.
        if (interstitialAd != null)
            interstitialAd.destroy();
    }

}
