package com.jalmelio.orex.toutiao.feed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.task.EntityTask;
import com.beldalin.task.TaskListener;
import com.beldalin.ad.view.AdError2;
import com.beldalin.ad.view.AdType;
import com.beldalin.operob.o.Olog;

/**
 * Loads express draw ads sized by the given AdType and reports through the task listener.
 */
public class TtExpressLoader extends EntityTask {
    public static final String TYPE = "ttdf";
    public TTAdNative adNative;
    public TtExpressLoader(Context c, AdType type,TaskListener l) {
        super(c, l);
        timeout=3000;
        // adType must be set before loading, since its width and height define the express view
        // size.
        adType = type;
        try {
            // Throws when the SDK was not initialised. adNative then stays null, and each load
            // reports error 101 without calling the SDK.
            adNative = AdSdkHelper.getAdManager(c).createAdNative(c);
        } catch (Exception e) {
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }
    }

    private void loadExpressAd() {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(entity.params.placementId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(adType.width,adType.height)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(resultCode == 0 ? entity.params.adCount : resultCode)
                .build();

        Olog.privateLog("PLATFORM 6 EXP DRAWAD LOAD ----aid--->" + entity.params.appId +
                " pid ==>" + entity.params.placementId);
        if (null == adNative) {
            Olog.openLog("PLATFORM 6 EXP DRAWAD LOAD ERROR ---->" + "NEED INIT SDK");
            error = new AdError2(101, "NEED INIT SDK IN THE VERY BEGIN");
            // idle is set before notifying so a reload from inside onTaskDone is accepted.
            idle = true;
            if (null != mListener && !closed) {
                mListener.onTaskDone(this);
            }
            return;
        }
        adNative.loadExpressDrawFeedAd(slot, new TtExpressLoadListener(this));
    }

    @Override
    public void loadData(Object params) {
        // A load already in flight is not restarted. Only closed is cleared, so its result is
        // still delivered.
        if (!idle) {
            closed = false;
            return;
        }
        super.loadData(params);

        loadExpressAd();
    }


    @Override
    public String getType() {
        return TYPE;
    }
}
