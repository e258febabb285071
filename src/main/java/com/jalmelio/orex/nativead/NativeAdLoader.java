/*
 * Runs one native ad request as an EntityTask and turns each returned record into a NativeAd.
 * loadData starts the SDK request and creates the SDK loader on first use with the entity's pfa
 * and pfi. The SDK then answers with onADLoaded or onNoAD, which set finished and call
 * mListener.onTaskDone unless the task was closed. Loaded ads go into both adItems and ownedItems
 * with aListener as their action listener, and onResume resumes every owned ad.
 */
package com.jalmelio.orex.nativead;

import android.content.Context;

import com.beldalin.task.EntityTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdItem;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.operob.o.Olog;
import com.beldalin.operob.o.Operob;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdLoader extends EntityTask implements NativeADUnifiedListener {
    public NativeUnifiedAD nativeAd;
    public static final String TYPE = "ade";

    public NativeAdLoader(Context context, TaskDoneListener listener) {
        super(context, listener);
        timeoutMs = 5000;
    }

    @Override
    public void loadData(Object payload) {
        // While finished is false nothing is loaded. Clearing closed lets the pending result still reach
        // onTaskDone.
        if (!finished) {
            this.closed = false;
            return;
        }
        // super.loadData is called before entity is read below.
        super.loadData(payload);
        try {
            Olog.privateLog("PLATFORM 1 NATIVEAD LOAD-->" + System.currentTimeMillis() + " aid===>" + entity.p.pfi + " place id===>" + entity.p.pfa);
            MultiProcessFlag.setMultiProcess(Operob.multiProcess);
            // Built once with the first entity's pfa and pfi and reused for later loads.
            if (nativeAd == null)
                nativeAd = new NativeUnifiedAD(mContext, entity.p.pfa, entity.p.pfi, this);
            nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
            nativeAd.setVideoPlayPolicy(1);
            nativeAd.setVideoADContainerRender(1);
            // The count asked for is rc when it is non-zero and entity.p.n otherwise; with rc 3,
            // three ads are requested.
            nativeAd.loadData(rc == 0 ? entity.p.n : rc);
        } catch (Throwable throwable) {
            // A throw here is printed and swallowed, so onTaskDone is reached only if the SDK
            // still calls back.
            throwable.printStackTrace();
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (list == null || list.size() <= 0) {
            Olog.openLog("PLATFORM 1 NATIVEAD LOAD FAIL=====> NULL");
        } else {
            Olog.openLog("PLATFORM 1 NATIVEAD LOAD SUCCESS=====>" + list.size());
            for (int i = 0; i < list.size(); i++) {
                // Sets entity.p.it to 1 for an app ad and 0 otherwise before that record's
                // NativeAd is built. The field is overwritten for each record, so after the loop
                // it holds the last record's value.
                if (list.get(i).isAppAd())
                    entity.p.it = 1;
                else
                    entity.p.it = 0;
                AdEntity nad = new NativeAd(entity.p, list.get(i));
                nad.setActionListener(aListener);
                adItems.add(nad);
                ownedItems.add(nad);
            }
        }
        // finished is set and onTaskDone is called even for an empty or null list, unless closed is set.
        finished = true;
        if (mListener != null && !closed)
            mListener.onTaskDone(this);
    }

    @Override
    public void onNoAD(AdError error) {
        Olog.openLog("PLATFORM 1 NATIVEAD LOAD FAIL=====>" + error.getErrorMsg());
        // The SDK error is stored in loadError before onTaskDone is called.
        this.loadError = new AdErrorInfo(error.getErrorCode(), error.getErrorMsg());
        finished = true;
        if (mListener != null && !closed)
            mListener.onTaskDone(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The cast requires every owned item to be a NativeAd, which holds for the items added in
        // onADLoaded.
        for (AdItem nad : ownedItems) {
            ((NativeAd) nad).resumeAd();
        }
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
