/*
 * Loads a reward ad for a placement by starting one ad per entity in parallel and keeping the
 * first one that reports ready. loadAd starts an 8 second timeout and a fetch; RewardLoadCallback
 * builds the per-entity ads, which report back through a. The listener set through l receives load
 * results (40, 41) and forwarded playback actions (44 to 48). callback is handed to the chosen ad,
 * and it also receives the timeout and empty-list failures. showAd plays the chosen ad only after
 * a ready report.
 */
package com.jalmelio.orex.gold.module.reward;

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
import java.util.Map;

public class RewardAdLoader implements AdActionListener {

    public AdModel rewardAd;
    public TimeoutHandler timeoutHandler;
    public String placementId;
    public Activity activity;
    public SplashLoader dataLoader;
    public AdErrorInfo error;

    /**
     * Ads of the current round, keyed by their entity; loadAd clears it.
     */
    public Map<AdEntity, AdModel> ads = new HashMap<AdEntity, AdModel>();
    /**
     * True when no load is running, and loadAd is ignored while it is false. It is set again by
     * the first ready report, the timeout or an empty list.
     */
    public boolean finished = true;
    public AdActionListener listener;
    public AdActionListener callback;

    public RewardAdLoader(Activity activity, String placementId, AdActionListener callback) {
        this.activity = activity;
        this.placementId = placementId;
        this.callback = callback;

        timeoutHandler = new TimeoutHandler(this);
    }

    public void loadAd() {
        if (!finished) return;

        // Clears the previous round's result listener and chosen ad.
        listener = null;
        rewardAd = null;

        // Keeps at most one timeout queued; after 8000 ms without a ready report, the handler ends
        // the round.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1301);
        }
        if (timeoutHandler != null) {
            timeoutHandler.sendEmptyMessageDelayed(1301, 8000);
        }

        finished = false;
        error = null;
        ads.clear();

        if (dataLoader == null) {
            dataLoader = new SplashLoader(activity, "rv", new RewardLoadCallback(this));
        }

        dataLoader.loadData(placementId);
    }

    public void showAd() {
        // Plays only after a round has finished with a chosen ad. A round that ended by timeout or
        // empty list leaves rewardAd null, so this call only logs.
        if (!finished || rewardAd == null) {
            Olog.openLog("REWARDAD SHOW ERROR----> PLEASE CALL SHOW AFTER ADLOADED CALLBACK !");
            return;
        }

        if (rewardAd != null) {
            rewardAd.showAd();
        }
    }

    public void destroy() {

    }

    @Override
    public void l(AdActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(AdAction action) {
        if (action == null) return;
        Olog.privateLog("REWARDAD ACTION LISTENER==>" + listener + " type==>" + action.mType + " data==>" + action.mData + " current==>" + rewardAd + " isfinished==>" + finished + " size==>" + ads.size());
        switch (action.mType) {
            case 40:
                // Ignores ready reports once the round has ended, so only the first one counts.
                if (finished) return;
                // A ready report from an ad outside this round's map is not this round's.
                if (action.mData != null && rewardAd == null && !ads.containsKey(action.mData)) return;
                finished = true;

                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(1301);
                }

                // the first platform that reports ready becomes the ad to show
                AdEntity entity = action.mData;
                // A ready report without data still ends the round and reports 40, but chooses no
                // ad.
                if (entity != null && rewardAd == null) {
                    rewardAd = ads.get(entity);
                    if (rewardAd == null) return;
                    rewardAd.setSubActionListener(callback);
                }

                if (listener != null) listener.a(new AdAction().setType(40));
                break;
            case 41:
                // One ad's failure does not end the round, because the others may still report
                // ready. The listener gets a 41 for each failure until the round finishes.
                if (finished) return;
                error = action.mError;

                if (listener != null) listener.a(new AdAction().setType(41).setError(error == null ? new AdErrorInfo() : error));
                break;

            // Playback actions are forwarded whether or not the round has finished; 46 is sent on
            // with error 103.
            case 44:
                if (listener != null) listener.a(new AdAction().setType(44));
                break;
            case 45:
                if (listener != null) listener.a(new AdAction().setType(45));
                break;
            case 46:
                if (listener != null) listener.a(new AdAction().setType(46).setError(new AdErrorInfo(103, "VIDEO PLAY ERROR !")));
                break;
            case 47:
                if (listener != null) listener.a(new AdAction().setType(47));
                break;
            case 48:
                if (listener != null) listener.a(new AdAction().setType(48));
                break;
        }
    }

    /**
     * Static and holding a weak reference to the loader, so queued messages do not keep the loader
     * alive.
     */
    public static class TimeoutHandler extends Handler {
        public WeakReference<RewardAdLoader> owner;

        public TimeoutHandler(RewardAdLoader owner) {
            this.owner = new WeakReference<RewardAdLoader>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (owner == null) return;
            RewardAdLoader outer = owner.get();
            if (outer == null) return;

            // Ends the round and reports 41 to callback, with the last per-ad error or else error
            // 102. It then tells every started ad that it timed out.
            if (msg.what == 1301) {
                outer.finished = true;
                if (outer.callback != null) {
                    outer.callback.a(new AdAction().setType(41).setError(outer.error == null ? new AdErrorInfo(102, "LOAD DATA TIMEOUT !") : outer.error));
                }

                for (AdEntity adn : outer.ads.keySet()) {
                    outer.ads.get(adn).setTimeout();
                }
            }
        }
    }
}
