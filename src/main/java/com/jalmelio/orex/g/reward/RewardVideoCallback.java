/*
 * Receives the reward-video SDK events for one RewardVideoPlatform and turns them into updates on
 * that owner. It sets owner.loaded on load and posts fill results through owner.reporter on load
 * and on error. For exposure, click and completion it calls e, c or p on owner.adData with a new
 * View. Every event except exposure goes to owner.actionListener as an AdAction carrying
 * owner.adData. It reads only the owner's public fields, so it uses whatever listener, reporter
 * and adData the owner holds when each event arrives.
 */
package com.jalmelio.orex.g.reward;

import android.view.View;

import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class RewardVideoCallback implements RewardVideoADListener {
    public final RewardVideoPlatform owner;

    public RewardVideoCallback(RewardVideoPlatform rewardVideoPlatform) {
        owner = rewardVideoPlatform;
    }

    @Override
    public void onADLoad() {
        Olog.openLog("PLATFORM 1 REWARDAD LOAD SUCCESS---->");
        // loaded is set before the type-40 action is sent, so a listener that calls showAd in
        // response passes its loaded check.
        owner.loaded = true;
        // Success is posted as 1 with an empty message; onError posts 0 with the SDK message.
        if (owner.reporter != null) owner.reporter.post(owner.context, 1, "");
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(40).setData(owner.adData));
    }

    @Override
    public void onVideoCached() {
        Olog.openLog("PLATFORM 1 REWARDAD Video cached---->");
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(42).setData(owner.adData));
    }

    @Override
    public void onADShow() {
        Olog.openLog("PLATFORM 1 REWARDAD ad show---->");
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(44).setData(owner.adData));
    }

    @Override
    public void onADExpose() {
        Olog.openLog("PLATFORM 1 REWARDAD ad expose---->");
        // Reports exposure only while exposed is false; loadAd clears exposed before each load.
        if (owner.adData != null && !owner.adData.exposed && owner.adData != null)
            owner.adData.e(new View(owner.context), "");
    }

    @Override
    public void onReward() {
        Olog.openLog("PLATFORM 1 REWARDAD on rewarded---->");
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(48).setData(owner.adData));
    }

    @Override
    public void onADClick() {
        Olog.openLog("PLATFORM 1 REWARDAD ad clicked---->");
        // c runs before the type-45 action is sent, and it runs even when no listener is set.
        if (owner.adData != null)
            owner.adData.c(new View(owner.context), "");
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(45).setData(owner.adData));
    }

    @Override
    public void onVideoComplete() {
        Olog.openLog("PLATFORM 1 REWARDAD video complete---->");
        // p is called on completion before the type-43 action goes out.
        if (owner.adData != null)
            owner.adData.p(new View(owner.context));
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(43).setData(owner.adData));
    }

    @Override
    public void onADClose() {
        Olog.openLog("PLATFORM 1 REWARDAD ad closed---->");
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(47).setData(owner.adData));
    }

    @Override
    public void onError(AdError error) {
        Olog.openLog("PLATFORM 1 REWARDAD ERROR---->" + error.getErrorMsg());
        if (owner.reporter != null)
            owner.reporter.post(owner.context, 0, error.getErrorMsg());
        if (owner.actionListener != null) {
            // The error action carries adData together with an AdErrorInfo built from the SDK
            // error code and message.
            owner.actionListener.a(new AdAction().setType(41).setData(owner.adData).setError(new AdErrorInfo(error.getErrorCode(), error.getErrorMsg())));
        }
    }
}
