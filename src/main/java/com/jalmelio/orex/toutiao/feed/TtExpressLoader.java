package com.jalmelio.orex.toutiao.feed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.task.EntityTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdSize;
import com.beldalin.operob.o.Olog;

/**
 * Loads express draw ads sized by the given AdSize and reports through the task listener.
 */
public class TtExpressLoader extends EntityTask {
    public static final String TYPE = "ttdf";
    public TTAdNative adNative;
    public TtExpressLoader(Context c, AdSize type,TaskDoneListener l) {
        super(c, l);
        timeoutMs=3000;
        // at must be set before loading, since its width and height define the express view
        // size.
        at = type;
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
                .setCodeId(entity.p.pfi)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(at.w,at.h)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(rc == 0 ? entity.p.n : rc)
                .build();

        Olog.privateLog("PLATFORM 6 EXP DRAWAD LOAD ----aid--->" + entity.p.pfa +
                " pid ==>" + entity.p.pfi);
        if (null == adNative) {
            Olog.openLog("PLATFORM 6 EXP DRAWAD LOAD ERROR ---->" + "NEED INIT SDK");
            loadError = new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN");
            // finished is set before notifying so a reload from inside onTaskDone is accepted.
            finished = true;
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
        if (!finished) {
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
