/*
 * Receives playback callbacks from one loaded reward video and reports them through the adapter
 * reached via RewardLoadListener.owner. Show, click and completion are first passed to the ad
 * entity's e, c or p with a new View built on the adapter's activity, then each callback sends an
 * AdAction on the adapter's listener. Close and skip both send 47, and a video error sends 46 with
 * code 103.
 */
package com.jalmelio.orex.toutiao.reward;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    public final RewardLoadListener owner;

    public RewardInteractionListener(RewardLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow() {
        Olog.openLog("PLATFORM 6 REWARDAD on ad show---->");
        // Show counting runs only while exposed is false; loadAd clears it for each load.
        if (owner.owner.adItem != null && !owner.owner.adItem.exposed) {
            if (owner.owner.adItem != null) {
                owner.owner.adItem.e(new View(owner.owner.activity), "");
            }
            if (owner.owner.listener != null) {
                // Event 44 is sent under the same !exposed check as the e call above.
                owner.owner.listener.a(new AdAction().setType(44).setData(owner.owner.adItem));
            }
        }
    }

    @Override
    public void onAdVideoBarClick() {
        Olog.openLog("PLATFORM 6 REWARDAD on clicked---->");
        // Clicks are not deduplicated: every bar click calls c and sends 45.
        if (owner.owner.adItem != null) {
            owner.owner.adItem.c(new View(owner.owner.activity), "");
        }
        if (owner.owner.listener != null) {
            owner.owner.listener.a(new AdAction().setType(45).setData(owner.owner.adItem));
        }
    }

    @Override
    public void onAdClose() {
        Olog.openLog("PLATFORM 6 REWARDAD on closed---->");
        if (owner.owner.listener != null) {
            owner.owner.listener.a(new AdAction().setType(47).setData(owner.owner.adItem));
        }
    }

    @Override
    public void onVideoComplete() {
        Olog.openLog("PLATFORM 6 REWARDAD on video completed---->");
        if (owner.owner.adItem != null) {
            owner.owner.adItem.p(new View(owner.owner.activity));
        }
        if (owner.owner.listener != null) {
            // Completion sends 43, separate from the verified-reward event 48 from onRewardVerify,
            // so a finished video alone does not signal a reward.
            owner.owner.listener.a(new AdAction().setType(43).setData(owner.owner.adItem));
        }
    }

    @Override
    public void onVideoError() {
        Olog.openLog("PLATFORM 6 REWARDAD on video error---->");
        if (owner.owner.listener != null) {
            // The SDK callback carries no error detail, so a fixed AdErrorInfo with code 103 is
            // attached.
            owner.owner.listener.a(new AdAction().setType(46).setData(owner.owner.adItem).setError(new AdErrorInfo(103, "VIDEO PLAY ERROR !")));
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        Olog.openLog("PLATFORM 6 REWARDAD on reward verify---->");
        // 48 is sent only for a verified reward; rewardAmount and rewardName are not passed on.
        if (owner.owner.listener != null && rewardVerify) {
            owner.owner.listener.a(new AdAction().setType(48).setData(owner.owner.adItem));
        }
    }

    @Override
    public void onSkippedVideo() {
        // Sends the same type 47 as onAdClose, so a listener cannot tell a skip from a close by
        // type alone.
        Olog.openLog("PLATFORM 6 REWARDAD on video close---->");
        if (owner.owner.listener != null) {
            owner.owner.listener.a(new AdAction().setType(47).setData(owner.owner.adItem));
        }
    }
}
