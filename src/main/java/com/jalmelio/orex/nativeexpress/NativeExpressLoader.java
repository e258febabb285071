/*
 * Requests express ads for one placement and reports completion to a TaskDoneListener. The
 * constructor creates TTAdNative and sets a 5000 ms timeout. loadData starts a request only when
 * finished is true, and calls super.loadData first. The request passes results to a new
 * NativeExpressLoadListener, which wraps each ad, fills adItems and ownedItems, sets finished and
 * calls onTaskDone.
 */
package com.jalmelio.orex.nativeexpress;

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
 * Every failure path sets loadError, then marks finished, and notifies the listener only while closed is false.
 */
public class NativeExpressLoader extends EntityTask {
    public static String TYPE = "ttmodloader";

    public TTAdNative adNative;

    public NativeExpressLoader(Context context, AdSize adType, TaskDoneListener lis) {
        super(context, lis);
        this.at = adType;

        try {
            // Exceptions are caught and logged so construction always completes; a failure leaves
            // adNative null, which requestNativeExpressAd checks before loading.
            adNative = AdSdkHelper.getAdManager(context).createAdNative(context);
        }catch (Exception e){
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }
        timeoutMs = 5000;
    }

    private void requestNativeExpressAd() {
        // Returns before the slot builder reads entity.p, reporting the same 101 error used when
        // adNative is missing.
        if(mContext == null){
            loadError = new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN");
            finished = true;
            if(mListener != null && !closed) mListener.onTaskDone(this);
            return;
        }

        // a request count of 0 falls back to the configured count
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(entity.p.pfi)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(at.w, 0f)
                .setAdCount(rc == 0 ? entity.p.n : rc)
                .build();

        Olog.privateLog("PLATFORM 6 MODAD LOAD ----aid--->"+entity.p.pfa+" pid ==>" + entity.p.pfi);

        // Checked only after the slot is built, so entity.p is already read even when the SDK is
        // unavailable.
        if (adNative == null) {
            Olog.openLog("PLATFORM 6 MODAD LOAD ERROR ---->NEED INIT SDK");
            loadError = new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN");
            finished = true;
            if(mListener != null && !closed) mListener.onTaskDone(this);
            return;
        }
        // Each request gets its own listener holding this loader, through which the result and
        // finished flag are written back.
        adNative.loadNativeExpressAd(slot, new NativeExpressLoadListener(this));
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void loadData(Object slot) {
        // A load runs only when finished is true. Otherwise closed is cleared and no request goes out.
        if(!finished){
            closed = false;
            return;
        }
        // Called before requestNativeExpressAd, which reads entity.p, rc and at.
        super.loadData(slot);
        requestNativeExpressAd();
    }
}
