/*
 * Loads one full-screen video ad per round and passes its events on. loadAd starts a SplashLoader
 * of type "fv" and arms a 5000 ms timeout message. FsVideoLoadListener turns the returned entities
 * into models, stores them in adsByEntity and has each one report back through a(). The first
 * success from a model in the map becomes currentAd and ends the round. If the timeout fires
 * first, it ends the round instead, sends an 81 action to listener and calls setTimeout on every
 * stored model. finished is the shared round flag: loadAd runs only while it is true, and show
 * plays currentAd only once it is set again.
 */
package com.jalmelio.orex.gold.module.fsvideo;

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

public class FsVideoAd implements AdActionListener {

    public Activity activity;
    public String placementId;
    /**
     * Gets timeout and empty-load failures directly, and is handed to the chosen model as its sub
     * listener.
     */
    public AdActionListener listener;
    /**
     * Set through l; the only receiver of the actions passed on by a().
     */
    public AdActionListener callback;
    /**
     * True between rounds; cleared by loadAd and set again by a success, a timeout or an empty
     * load.
     */
    public boolean finished = true;
    /**
     * Holds only this round's models, keyed by the entity each came from; cleared at every loadAd.
     */
    public Map<AdEntity, AdModel> adsByEntity = new HashMap<AdEntity, AdModel>();
    public AdModel currentAd;
    public FsVideoHandler handler;
    public AdErrorInfo error;
    public SplashLoader loader;

    public FsVideoAd(Activity context, String pid, AdActionListener listener) {
        activity = context;
        placementId = pid;
        this.listener = listener;
        handler = new FsVideoHandler(this);
    }

    public static class FsVideoHandler extends Handler {
        public WeakReference<FsVideoAd> adRef;

        public FsVideoHandler(FsVideoAd dt) {
            adRef = new WeakReference<FsVideoAd>(dt);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adRef == null)
                return;
            FsVideoAd ad = adRef.get();
            if (ad == null)
                return;
            // load timed out
            if (msg.what == 0x0515) {
                // Once the round is ended here, a late 80 from a model returns early because
                // finished is already true.
                ad.finished = true;
                if (ad.listener != null) {
                    ad.listener.a(AdAction.createFrom(81).setError(ad.error != null ? ad.error : new AdErrorInfo(102, "LOAD DATA TIMEOUT !")));
                }
                Iterator<AdEntity> iter = ad.adsByEntity.keySet().iterator();
                AdEntity entity = null;
                while (iter.hasNext()) {
                    entity = iter.next();
                    // Every value is non-null, since FsVideoLoadListener stores only models it
                    // actually built.
                    ad.adsByEntity.get(entity).setTimeout();
                }
            }
        }
    }

	public void loadAd() {
		// A call made during a round is ignored, so only one round runs at a time.
		if (!finished)
			return;
		currentAd = null;
		// Any timeout still pending from an earlier round is dropped before the new 5000 ms one is
		// armed.
		if (handler != null)
			handler.removeMessages(0x0515);
        if (handler != null)
			handler.sendEmptyMessageDelayed(0x0515, 5000);
		finished = false;
		error = null;
		adsByEntity.clear();
		// The loader is built once and reused for later rounds, with FsVideoLoadListener bound to
		// this object.
		if (null == loader) {
			loader = new SplashLoader(activity, "fv", new FsVideoLoadListener(this));
		}
        loader.loadData(placementId);
    }

	/**
	 * 加载广告成功之后立即调用
	 */
	public void show() {
	    if (finished && currentAd != null) {
        	if (currentAd != null)
        		currentAd.showAd();
        } else {
            Olog.openLog("FSVIDEOAD SHOW ERROR----> PLEASE CALL SHOW AFTER ADLOADED CALLBACK !");
        }
	}

    @Override
    public void l(AdActionListener callback) {
        this.callback = callback;
    }

	@Override
	public void a(AdAction action) {
		if (action == null)
			return;
		Olog.privateLog("FSVIDEOAD ACTION LISTENER==>" + callback + " type==>" + action.mType + " data==>" + action.mData + " current==>" + currentAd + " isfinished==>" + finished + " size==>" + adsByEntity.size());
		
		switch (action.mType) {
		// ad loaded
		case 80:
			if (finished)
				return;
			// A success from an ad outside this round's map is not this round's.
			if (action.mData != null && currentAd == null && !adsByEntity.containsKey(action.mData))
				return;
			finished = true;
			if (handler != null)
				handler.removeMessages(0x0515);
			// The first success takes its model from the map. If mData is null, the round still
			// ends and callback still gets 80, but currentAd stays null, so show only logs.
			if (action.mData != null && currentAd == null) {
				currentAd = adsByEntity.get(action.mData);
				if (currentAd == null)
					return;
				currentAd.setSubActionListener(listener);
			}
			if (callback != null)
				callback.a(AdAction.createFrom(80));
			break;
		// load failed
		case 81:
			// A failure does not end the round: finished stays false, so another model can still
			// succeed or the timeout can still fire.
			error = action.mError;
			if (callback != null)
				callback.a(AdAction.createFrom(81).setError(error != null ? error : new AdErrorInfo()));
			break;
		case 84:
			if (callback != null)
				callback.a(AdAction.createFrom(84));
			break;
		case 85:
			if (callback != null)
				callback.a(AdAction.createFrom(85));
			break;
		case 86:
			if (callback != null)
				callback.a(AdAction.createFrom(86));
			break;
		case 87:
			if (callback != null)
				callback.a(AdAction.createFrom(87));
		default:
			break;
		}
	}

	public void release() {
		
	}
}
