/*
 * Runs one draw feed ad request as an EntityTask with a timeoutMs of 3000. loadData starts a
 * request only after the previous one has finished. The result comes back through
 * TtDrawLoadListener, or at once with error 101 when the SDK ad native could not be created.
 */
package com.jalmelio.orex.toutiao.feed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.task.EntityTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

public class TtDrawLoader extends EntityTask {
    public static final String TYPE = "ttdf";
    public TTAdNative adNative;
    public TtDrawLoader(Context c, TaskDoneListener l) {
        super(c, l);
        timeoutMs=3000;
        // If the SDK manager is not set up, creation throws and adNative stays null, and the
        // failure is reported later in loadDrawAd.
        try {
            adNative = AdSdkHelper.getAdManager(c).createAdNative(c);
        } catch (Exception e) {
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }
    }

    private void loadDrawAd() {
        // The ad count is rc when rc is nonzero, otherwise entity.p.n; for example, rc 0 and n 3
        // requests three ads.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(entity.p.pfi)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(rc == 0 ? entity.p.n : rc)
                .build();

        Olog.privateLog("PLATFORM 6 DRAWAD LOAD ----aid--->" + entity.p.pfa +
                " pid ==>" + entity.p.pfi);
        if (null == adNative) {
            Olog.openLog("PLATFORM 6 DRAWAD LOAD ERROR ---->" + "NEED INIT SDK");
            loadError = new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN");
            // finished is set before onTaskDone so the listener can start a new load from inside the
            // callback.
            finished = true;
            if (null != mListener && !closed) {
                mListener.onTaskDone(this);
            }
            return;
        }
        adNative.loadDrawFeedAd(slot, new TtDrawLoadListener(this));
    }

    @Override
    public void loadData(Object params) {
        // While a load is still pending, this reopens the task so that the pending callback, which
        // skips notifying while closed, still calls onTaskDone; no second request is sent.
        if (!finished) {
            closed = false;
            return;
        }
        super.loadData(params);

        loadDrawAd();
    }


    @Override
    public String getType() {
        return TYPE;
    }
}
