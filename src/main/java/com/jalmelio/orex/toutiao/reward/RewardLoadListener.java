/*
 * Receives the outcome of one reward-video request started by RewardVideoAdapter.loadAd and
 * updates that adapter. On success it stores the ad, marks it ready and attaches
 * RewardInteractionListener and AdDownloadListener before sending event 40; on error it posts the
 * adapter's FillEvent with 0 and sends 41. A cached video later sends 42.
 */
package com.jalmelio.orex.toutiao.reward;

import com.jalmelio.orex.ads.AdDownloadListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

public class RewardLoadListener implements TTAdNative.RewardVideoAdListener {

    public final RewardVideoAdapter owner;

    public RewardLoadListener(RewardVideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        Olog.openLog("PLATFORM 6 REWARDAD LOAD ERROR code---->" + code + " message: " + message);
        if(owner.timeoutTask!=null){
            // The FillEvent is posted with 0 and the SDK message here, and with 1 on success
            // below.
            owner.timeoutTask.post(owner.activity,0,message);
        }
        if (owner.listener != null) {
            owner.listener.a(new AdAction().setType(41).setData(owner.adItem).setError(new AdErrorInfo(code, message)));
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {

        // A null ad sends 41 with an empty AdErrorInfo, without posting the timeout task and with ready
        // still false.
        if (rewardVideoAd == null) {
            if (owner.listener != null) {
                owner.listener.a(new AdAction().setType(41).setData(owner.adItem).setError(new AdErrorInfo()));
            }
            return;
        }

        Olog.openLog("PLATFORM 6 REWARDAD LOAD SUCCESS---->");

        owner.rewardVideoAd = rewardVideoAd;
        // The download bar is turned off before the ad can be shown.
        owner.rewardVideoAd.setShowDownLoadBar(false);

        if(owner.timeoutTask!=null){
            owner.timeoutTask.post(owner.activity,1,"");
        }

        // ready is set before event 40 is sent, so a listener may call showAd from inside that
        // event.
        owner.ready = true;
        rewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));
        owner.rewardVideoAd.setDownloadListener(new AdDownloadListener(this));
        if (owner.listener != null) {
            owner.listener.a(new AdAction().setType(40).setData(owner.adItem));
        }
    }

    @Override
    public void onRewardVideoCached() {
        Olog.openLog("PLATFORM 6 REWARDAD video cached---->");
        if (owner.listener != null) {
            owner.listener.a(new AdAction().setType(42).setData(owner.adItem));
        }
    }
}
