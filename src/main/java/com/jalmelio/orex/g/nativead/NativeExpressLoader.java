/*
 * Runs a native-express ad request as an EntityTask. loadData builds the NativeExpressAD once and
 * asks for a number of ads, and the SDK answers through the listener methods here. onADLoaded
 * wraps each returned view in a NativeExpressAdapter, puts it in adItems and expressViews, copies
 * adItems into ownedItems, marks the task finished and notifies the TaskDoneListener. onNoAD
 * records the error and finishes the same way. The click, exposure and render callbacks find the
 * adapter whose view equals the one the SDK passes and forward an AdAction through aListener.
 */
package com.jalmelio.orex.g.nativead;

import android.content.Context;

import com.beldalin.task.EntityTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;
import com.beldalin.operob.o.Operob;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressLoader extends EntityTask implements NativeExpressAD.NativeExpressADListener {

    public NativeExpressAD expressAd ;
    /**
     * Holds every adapter that onADLoaded creates in this loader. The callbacks search it by view
     * equality, so an adapter must be added here before events for its view can be forwarded.
     */
    public List<NativeExpressAdapter>  expressViews = new ArrayList<>();

    public NativeExpressLoader(Context context, TaskDoneListener l) {
        super(context, l);
        timeoutMs = 5000;
    }

    @Override
    public void loadData(Object arg) {
        // Returns without loading while finished is false, clearing closed first.
        if(!finished) {
            closed = false;
            return;
        }
        super.loadData(arg);
        // Applied before the NativeExpressAD is created or loads, so the SDK sees the current
        // multi-process setting for this request.
        MultiProcessFlag.setMultiProcess(Operob.multiProcess);
        Olog.privateLog("PLATFORM 1 MODAD LOAD ----aid--->"+entity.p.pfa+" pid ==>"+entity.p.pfi);
        // The SDK object is built only on the first load and reused after that. Later loads keep
        // the size, the ids and the listener fixed at that first call, even if entity.p changes.
        if(expressAd == null) {
            expressAd = new NativeExpressAD(mContext,new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT),entity.p.pfa,entity.p.pfi,this);
        }
        // The download policy and the video options are set again on every load, before loadAD, so
        // they apply to this request.
        expressAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        expressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .build());
        // Requests rc ads, or entity.p.n when rc is 0. For example, rc 0 with n 3 asks for 3.
        expressAd.loadAD((rc==0) ? (entity.p.n) : rc);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    //广告被点击
    @Override
    public void onADClicked(NativeExpressADView adView) {
        Olog.openLog("PLATFORM 1 MODAD on click---->"+adView);
        // The loop does not stop at the first match. If the same view were in the list twice, each
        // entry would call c and send its own type-30 action.
        for(NativeExpressAdapter na : expressViews) {
            if(adView.equals(na.expressView)) {
                // na.c runs only when aListener is set, and it runs before the action is sent.
                if(aListener != null) {
                    na.c(na.expressView,"");
                    aListener.a(new AdAction().setType(30).setData(na));
                }
            }
        }
    }

    //已关闭弹窗
    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Olog.openLog("PLATFORM 1 MODAD on close over lay---->"+adView);
    }

    //广告被关闭
    @Override
    public void onADClosed(NativeExpressADView adView) {
        Olog.openLog("PLATFORM 1 MODAD on closed---->"+adView);
    }

    //广告曝光
    @Override
    public void onADExposure(NativeExpressADView adView) {
        Olog.openLog("PLATFORM 1 MODAD on expose---->"+adView);
        for(NativeExpressAdapter na : expressViews) {
            if(adView.equals(na.expressView)) {
                // Reports exposure only while na.exposed is false and a listener is set.
                if(aListener != null && !na.exposed) {
                    // e is called on the adapter before the type-31 action reaches the listener.
                    na.e(na.expressView,"");
                    aListener.a(new AdAction().setType(31).setData(na));
                }
            }
        }
    }

    //点击该广告后，可能会离开当前应用
    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Olog.openLog("PLATFORM 1 MODAD on left application---->"+adView);
    }

    //广告加载成功
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // A null or empty list only logs a failure; the task still completes below, as it does on
        // success.
        if(adList != null && adList.size() >0) {
            Olog.openLog("PLATFORM 1 MODAD LOAD SUCCESS---->"+adList.size());
            for(NativeExpressADView ne : adList) {
                // Each view is kept in adItems and in expressViews. The second list is what the click,
                // exposure and render callbacks search.
                NativeExpressAdapter expressAdapter = new NativeExpressAdapter(entity.p, ne);
                // Gives the adapter the same listener as the click and exposure callbacks, so its
                // video events reach the same place.
                expressAdapter.setActionListener(aListener);
                adItems.add(expressAdapter);
                expressViews.add(expressAdapter);
            }
        }else {
            Olog.openLog("PLATFORM 1 MODAD LOAD FAIL---->NULL");
        }

        // Runs even when the list is empty, so the caller is notified with whatever adItems holds.
        if(adItems != null) ownedItems.addAll(adItems);
        finished = true;
        // onTaskDone is called only when closed is false; finished is set first either way.
        if (mListener!=null&&!closed)
            mListener.onTaskDone(this);
    }

    //弹出窗时调用
    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Olog.openLog("PLATFORM 1 MODAD on open over lay---->"+adView);
    }

    //广告加载失败
    @Override
    public void onNoAD(AdError error) {
        Olog.openLog("PLATFORM 1 MODAD LOAD ERROR---->"+error.getErrorMsg());
        // The error is kept in loadError before the caller is notified.
        loadError = new AdErrorInfo(error.getErrorCode(), error.getErrorMsg());
        // Setting finished here lets a later loadData call get past the check at its top.
        finished = true;
        if (mListener!=null&&!closed)
            mListener.onTaskDone(this);
    }

    //渲染广告失败
    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Olog.openLog("PLATFORM 1 MODAD RENDER FAIL---->"+adView);
        // A failed render sends a type-33 action; unlike click and exposure, nothing is called on
        // the adapter itself.
        for(NativeExpressAdapter na : expressViews) {
            if(adView.equals(na.expressView)) {
                if(aListener != null) {
                    aListener.a(new AdAction().setType(33).setData(na));
                }
            }
        }
    }

    //渲染广告成功
    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Olog.openLog("PLATFORM 1 MODAD render success---->"+adView);
        // A successful render sends a type-32 action for the matching adapter.
        for(NativeExpressAdapter na : expressViews) {
            if(adView.equals(na.expressView)) {
                if(aListener != null) {
                    aListener.a(new AdAction().setType(32).setData(na));
                }
            }
        }
    }

    /**
     * Returned by getType to identify this loader.
     */
    public static final String TYPE = "gdtmodloader";

}
