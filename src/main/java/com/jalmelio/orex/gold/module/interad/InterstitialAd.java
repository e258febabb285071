/*
 * Loads one interstitial ad per round and passes its events on. It uses action 64 for success, 62
 * for failure and message 0x04B1 for its 5000 ms timeout. loadAd starts a SplashLoader of type
 * "i". InterstitialLoadListener fills adsByEntity with models that report back through a(). The
 * first success from a mapped model becomes currentAd and ends the round. The timeout ends it
 * instead, sends 62 to listener and calls setTimeout on every stored model. finished guards both
 * entry points: loadAd runs only while it is true, and show plays currentAd only after a success
 * has set it.
 */
package com.jalmelio.orex.gold.module.interad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jalmelio.orex.gold.loader.SplashLoader;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.operob.o.Olog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class InterstitialAd implements AdActionListener {

    public Activity activity;
    public String placementId;
    /**
     * Gets timeout and empty-load failures directly, and is handed to the chosen model as its sub
     * listener.
     */
    public AdActionListener listener;
    /**
     * Set through l and cleared at every loadAd; it receives the actions passed on by a().
     */
    public AdActionListener callback;
    public boolean finished = true;
    /**
     * Keyed by entity, this holds only the models built for the current round.
     */
    public Map<AdEntity, AdModel> adsByEntity = new HashMap<AdEntity, AdModel>();
    public AdModel currentAd;
    public InterstitialAd.InterstitialHandler handler;
    public AdErrorInfo error;
    public SplashLoader loader;

    public static class InterstitialHandler extends Handler {
        public WeakReference<InterstitialAd> inter;

        public InterstitialHandler(InterstitialAd dt) {
            inter = new WeakReference<InterstitialAd>(dt);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (inter == null)
                return;
            InterstitialAd interad = inter.get();
            if (interad == null)
                return;
            // load timed out
            if (msg.what == 0x04B1) {
                // After this, a late 64 or 62 from a model returns early because finished is true.
                interad.finished = true;
                interad.handler.removeMessages(0x04B1);
                if (interad.listener != null) {
                    interad.listener.a(AdAction.createFrom(62).setError(interad.error != null ? interad.error : new AdErrorInfo(102, "LOAD DATA TIMEOUT !")));
                }
                Iterator<AdEntity> iter = interad.adsByEntity.keySet().iterator();
                AdEntity entity = null;
                while (iter.hasNext()) {
                    entity = iter.next();
                    // Every value is non-null, since InterstitialLoadListener stores only models
                    // it built.
                    interad.adsByEntity.get(entity).setTimeout();
                }
            }
        }
    }

    public InterstitialAd(Activity context, String pid, AdActionListener listener) {
        activity = context;
        placementId = pid;
        this.listener = listener;
        handler = new InterstitialAd.InterstitialHandler(this);
    }

    /**
     * 加载广告成功之后立即调用
     */
    public void show() {
        if (finished && currentAd != null) {
            if (currentAd != null)
                currentAd.showAd();
        } else {
            Olog.openLog("INTERAD SHOW ERROR----> PLEASE CALL SHOW AFTER ADLOADED CALLBACK !");
        }
    }

    /**
     * 加载广告数据，每一个interstitialAd对应一个loadAd,load成功后可对应show
     */
    public void loadAd() {
        // A call made during a round is ignored, so only one round runs at a time.
        if (!finished) {
            return;
        }
        currentAd = null;
        // Because callback is cleared here, l must be called after loadAd for this round's actions
        // to reach a caller.
        callback = null;
        if (handler != null) {
            // A pending timeout from an earlier round is dropped before the new 5000 ms one is
            // armed.
            handler.removeMessages(0x04B1);
        }

        if (handler != null) {
            handler.sendEmptyMessageDelayed(0x04B1, 5000);
        }

        finished = false;
        error = null;
        adsByEntity.clear();
        if (null == loader) {
            // The loader is built once and reused, with InterstitialLoadListener bound to this
            // object.
            loader = new SplashLoader(activity, "i", new InterstitialLoadListener(this));
        }
        loader.loadData(placementId);
    }


    @Override
    public void l(AdActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(AdAction action) {
        if (action == null) return;

        Olog.privateLog("INTERAD ACTION LISTENER==>" + callback + " type==>" + action.mType + " data==>" + action.mData + " current==>" + currentAd + " isfinished==>" + finished + " size==>" + adsByEntity.size());

        switch (action.mType) {
            // ad loaded
            case 64:
                if (finished)
                    return;
                // A success from an ad outside this round's map is not this round's.
                if (action.mData != null && currentAd == null && !adsByEntity.containsKey(action.mData))
                    return;
                finished = true;
                if (handler != null)
                    handler.removeMessages(0x04B1);
                // The first success takes its model from the map. If mData is null, the round ends
                // and callback gets 64, but currentAd stays null, so show only logs.
                if (action.mData != null && currentAd == null) {
                    currentAd = adsByEntity.get(action.mData);
                    if (currentAd == null)
                        return;
                    currentAd.setSubActionListener(listener);
                }
                if (callback != null) {
                    callback.a(AdAction.createFrom(64));
                }
                break;
            // load failed
            case 62:
                // A failure does not end the round, so another model may still succeed. Once
                // success or the timeout has ended the round, later failures are dropped.
                if (finished)
                    return;
                error = action.mError;
                if (callback != null) {
                    callback.a(AdAction.createFrom(62).setError(error != null ? error : new AdErrorInfo()));
                }
                break;
            // Codes 60, 61 and 63 are sent to callback as new actions of the same code without
            // data, whether or not the round has ended.
            case 60:
                if (callback != null) {
                    callback.a(AdAction.createFrom(60));
                }
                break;
            case 61:
                if (callback != null) {
                    callback.a(AdAction.createFrom(61));
                }
                break;
            case 63:
                if (callback != null) {
                    callback.a(AdAction.createFrom(63));
                }
                break;
            default:
                break;
        }
    }
}
