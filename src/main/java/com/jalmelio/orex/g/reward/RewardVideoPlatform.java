/*
 * Drives one reward-video ad for an AdEntity. loadAd resets the loaded and exposed flags, makes a
 * new FillEvent reporter, creates the RewardVideoAD once with a RewardVideoCallback bound to this
 * object, and starts a load. The callback writes back into the public fields here. showAd depends
 * on this: it shows the ad only after the callback has set loaded, when the ad has not been shown
 * and has not expired. Callers must load, wait for the loaded action, and then show.
 */
package com.jalmelio.orex.g.reward;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;
import com.beldalin.operob.o.Operob;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class RewardVideoPlatform implements AdModel {
    public Context context;
    public RewardVideoAD rewardVideo;
    public AdEntity adData;
    /**
     * Stays false until the callback's onADLoad runs; each loadAd clears it again.
     */
    public boolean loaded = false;
    public AdActionListener actionListener;
    public FillEvent reporter;

    public RewardVideoPlatform(Activity act, AdEntity adData) {
        context = act;
        this.adData = adData;
        // Set here, before loadAd creates the RewardVideoAD.
        MultiProcessFlag.setMultiProcess(Operob.multiProcess);
    }

    @Override
    public void loadAd() {
        //创建激励视频广告实例
        if (adData == null) return;
        loaded = false;
        adData.exposed = false;

        Olog.privateLog("PLATFORM 1 REWARDAD LOAD ----aid--->" + adData.p.pfa + " pid ==>" + adData.p.pfi);
        // A new reporter is made for each load, so setTimeout and the callback post to the one for
        // the latest request.
        reporter = new FillEvent(null, adData.p, "");
        // Created only once; the ids come from the first adData.p and later loads reuse this
        // instance.
        if (rewardVideo == null) {
            rewardVideo = new RewardVideoAD(context,
                    adData.p.pfa,  //广告平台的appid
                    adData.p.pfi,  //广告id
                    new RewardVideoCallback(this));
        }
        rewardVideo.loadAD();
    }

    @Override
    public void setActionListener(AdActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setSubActionListener(AdActionListener subActionListener) {
        // The sub-listener is passed to the current action listener through l. If
        // setActionListener has not been called yet, it is not stored.
        if (actionListener != null) actionListener.l(subActionListener);
    }

    @Override
    public void setTimeout() {
        // A timeout is posted as 0, the same value onError posts on failure, with a fixed message.
        if (reporter != null)
            reporter.post(context, 0, "LOAD DATA TIMEOUT !");
    }

    @Override
    public void showAd() {
        if (rewardVideo == null) {
            Olog.openLog("PLATFORM 1 REWARDAD SHOW ERROR----> PLEASE CALL LOAD AD FIRST");
            return;
        }
        if (!loaded) {
            Olog.openLog("PLATFORM 1 REWARDAD LOAD ERROR----> PLEASE CALL SHOW AFTER AD LOADED CALLBACK");
            return;
        }
        if (rewardVideo.hasShown()) {
            Olog.openLog("PLATFORM 1 REWARDAD LOAD ERROR----> THIS AD IS SHOWN");
            return;
        }
        //此处判断广告是否过期
        long now = SystemClock.elapsedRealtime();
        // Shows only if now is at least 1000 ms before the expiry time. For example, with expiry
        // 50000, now 48999 shows the ad, while 49000 logs and returns.
        if (now < rewardVideo.getExpireTimestamp() - 1000) {
            rewardVideo.showAD();
        } else {
            Olog.openLog("PLATFORM 1 REWARDAD LOAD ERROR----> PLEASE CALL LOADAD FIRST");
        }
    }

    @Override
    public void destroy() {

    }
}
