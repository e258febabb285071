package com.jalmelio.orex.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.task.BTT;
import com.beldalin.task.TL;
import com.beldalin.ad.view.AE;
import com.beldalin.ad.view.AT;
import com.beldalin.operob.o.Olog;

/**
 * Every failure path sets ce, then marks ifd, and notifies the listener only while icd is false.
 */
public class NativeExpressLoader extends BTT {
    public static String TYPE = "ttmodloader";

    public TTAdNative adNative;

    public NativeExpressLoader(Context context, AT adType, TL lis) {
        super(context, lis);
        this.at = adType;

        try {
            adNative = AdSdkHelper.getAdManager(context).createAdNative(context);
        }catch (Exception e){
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }
        // Set after super, so 5000 overrides whatever value the superclass constructor left.
        to = 5000;
    }

    private void requestNativeExpressAd() {
        // A null context is reported with the same code 101 as a missing SDK.
        if(mContext == null){
            ce = new AE(101, "NEED INIT SDK IN THE VERY BEGIN");
            ifd = true;
            if(mListener != null && !icd) mListener.tcb(this);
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

        // Logged before the null check, so attempts that fail on a missing SDK are logged too.
        Olog.privateLog("PLATFORM 6 MODAD LOAD ----aid--->"+entity.p.pfa+" pid ==>" + entity.p.pfi);

        if (adNative == null) {
            Olog.openLog("PLATFORM 6 MODAD LOAD ERROR ---->NEED INIT SDK");
            ce = new AE(101, "NEED INIT SDK IN THE VERY BEGIN");
            ifd = true;
            if(mListener != null && !icd) mListener.tcb(this);
            return;
        }
        adNative.loadNativeExpressAd(slot, new NativeExpressLoadListener(this));
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void loadData(Object slot) {
        // A load runs only when ifd is true. Otherwise icd is cleared and no request goes out.
        if(!ifd){
            icd = false;
            return;
        }
        // Kept before the request, which reads entity, at and rc.
        super.loadData(slot);
        requestNativeExpressAd();
    }
}
