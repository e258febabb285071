/*
 * Task that requests a batch of feed ads from the SDK and reports completion through the
 * TaskDoneListener passed to EntityTask. loadData starts a request only when the previous one has
 * finished; loadAd builds the slot and hands a FeedLoadListener to the SDK, which fills the
 * inherited item lists or error and sets finished. If the SDK client could not be created, loadAd
 * completes at once with error 101.
 */
package com.jalmelio.orex.toutiao.feed2;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.task.EntityTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

public class FeedLoader extends EntityTask {

    public static final String TYPE_TT = "tt";

    public TTAdNative adNative;

    public FeedLoader(Context context, TaskDoneListener listener) {
        super(context, listener);
        this.timeoutMs = 3000;
        try {
            // Throws when the SDK was not initialised first; adNative then stays null and every
            // loadAd reports error 101 instead of requesting.
            this.adNative = AdSdkHelper.getAdManager(context).createAdNative(context);
        } catch (Exception e) {
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }
    }

    @Override
    public void loadData(Object params) {
        // Nothing is requested unless finished is already true; closed is cleared and the call returns.
        if (!finished) {
            this.closed = false;
            return;
        }
        super.loadData(params);
        this.loadAd();
    }

    private void loadAd() {
        // When rc is nonzero it replaces entity.p.n as the ad count; images are asked for at
        // 640x320.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(entity.p.pfi)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(rc == 0 ? entity.p.n : rc)
                .build();
        Olog.privateLog("PLATFORM 6 NATIVEAD LOAD ----aid--->" + entity.p.pfa + " pid ==>" + entity.p.pfi);
        if (adNative == null) {
            Olog.openLog("PLATFORM 6 NATIVEAD LOAD ERROR ---->" + "NEED INIT SDK");
            // Same completion path as FeedLoadListener.onError: set loadError, set finished, call onTaskDone at most
            // when closed is false.
            this.loadError = new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN");
            this.finished = true;
            if (mListener != null && !closed) {
                mListener.onTaskDone(this);
            }
            return;
        }
        adNative.loadFeedAd(slot, new FeedLoadListener(this));
    }

    @Override
    public String getType() {
        return TYPE_TT;
    }


}
