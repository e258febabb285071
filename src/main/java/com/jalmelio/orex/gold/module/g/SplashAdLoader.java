/*
 * Shows one splash ad for a placement by trying ad entities in order until one of them displays.
 * The constructor clears the parent, inflates the splash layout into it and starts a 5 second
 * timeout. loadAd fetches the entities, and SplashLoadCallback passes them to showNextEntity. Each
 * entity is drawn by a platform holder created by reflection, or by SplashCoverView for a native
 * cover, and every one reports back through a SplashListener. A failure (type 11) moves on to the
 * next entity; a ready report (type 10) stops the timeout, updates the skip view and may start a
 * countdown. Results go to the SplashAdapter callback.
 */
package com.jalmelio.orex.gold.module.g;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalmelio.orex.R;
import com.jalmelio.orex.gold.SplashAdapter;
import com.jalmelio.orex.gold.loader.SplashLoader;
import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.sdk.imageloader.RecyclingImageView;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.SplashHolder;
import com.beldalin.ad.view.ReflectUtils;
import com.beldalin.operob.o.Olog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashAdLoader {

    /**
     * Position in entities of the entity being shown. It is -1 before the first one because
     * showNextEntity increments it before reading.
     */
    public int index = -1;
    public List<AdEntity> entities = new ArrayList<AdEntity>();
    public AdEntity currentEntity;
    /**
     * True once the round has ended (an entity is ready, the timeout fired or every entity
     * failed). showNextEntity does nothing while it is true. It starts true and the constructor
     * clears it.
     */
    public boolean finished = true;

    public SplashHolder splashView;
    public SplashTimeoutHandler timeoutHandler;
    public String placementId;
    public Activity activity;

    public ViewGroup splashRoot;
    public FrameLayout container;
    public RecyclingImageView adMark;

    public SplashLoader dataLoader;
    public SplashAdapter callback;
    public AdErrorInfo error;
    public ViewGroup parent;
    /**
     * Starting value of countdown; each run of message 1089 lowers it by one, once per second.
     */
    public static int MAX_RETRY = 3;
    public int countdown;
    /**
     * Shared skip button that every holder receives. It is created only on the platform type 2
     * path and stays null until then.
     */
    public View skipView;

    public SplashAdLoader(Activity activity, String placementId, ViewGroup parent, SplashAdapter l) {
        this.placementId = placementId;
        this.activity = activity;
        this.callback = l;
        this.parent = parent;

        // Clears whatever the parent showed, so the splash layout added below is its only content.
        this.parent.removeAllViews();

        timeoutHandler = new SplashTimeoutHandler(this);
        countdown = MAX_RETRY;
        finished = false;
        error = null;
        entities.clear();

        inflateSplashView(activity);

        // Drops any pending timeout before scheduling a new one, so at most one 1088 message is
        // queued. If no entity is ready within 5000 ms, the handler ends the round with error 102.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1088);
        }
        if (timeoutHandler != null) {
            timeoutHandler.sendEmptyMessageDelayed(1088, 5000);
        }
    }

    public void destroy() {
        // Releases the current holder and the data loader, and removes every pending handler
        // message, so no timeout or countdown tick runs after destroy.
        Olog.openLog("splash destroy==>" + splashView);
        if (splashView != null) {
            splashView.destroy();
        }
        if (dataLoader != null) {
            dataLoader.destroy();
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    public void loadAd() {
        if (dataLoader == null) {
            // Created once and reused by later calls for the same placement; SplashLoadCallback
            // receives the result.
            dataLoader = new SplashLoader(activity, "f", new SplashLoadCallback(this));
        }

        dataLoader.loadData(placementId);
    }

    private void inflateSplashView(Context context) {
        // The layout is inflated with a null root, so its own root layout params are ignored and
        // replaced by the match-parent params below.
        splashRoot = (ViewGroup) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.o_green_splash, null);
        container = splashRoot.findViewById(R.id.container);

        adMark = splashRoot.findViewById(R.id.splash_ad_mark);

        if (parent != null) {
            parent.addView(splashRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the next entity, or ends the round with a failure once the list is used up. Because
     * the first call starts at index -1, it shows entities.get(0). With two entities, the third
     * call finds index 2 >= 2 and reports type 11.
     */
    void showNextEntity(List<AdEntity> entities) {
        // The index advances even when one of the early returns below is taken.
        index ++;
        if (finished) return;
        if (entities == null) return;

        // every entity has been tried without success
        if (index >= entities.size()) {
            finished = true;
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(1088);
            }

            if (callback != null) {
                // Passes on the last error an entity reported, or an empty AdErrorInfo if none
                // did.
                callback.a(new AdAction().setType(11).setError(error == null ? new AdErrorInfo() : error));
            }
            return;
        }

        currentEntity = entities.get(index);

        // Removes the previous entity's views before the next one is added.
        container.removeAllViews();
        // Field s picks the path: 1 uses a platform holder chosen by pft, and 0 uses a native
        // cover image. Any other value of s or pft shows nothing and reports nothing, so the round
        // is left to the timeout.
        switch (currentEntity.p.s) {
            case 1:
                switch (currentEntity.p.pft) {
                    case 1:
                        showSplashG(currentEntity);
                        break;

                    case 2:
                        showSplashB(currentEntity);
                        break;

                    case 7:
                        showSplashX(currentEntity);
                        break;

                    case 6:
                        // The ad mark is hidden for platform 6, and onEntityReady also skips
                        // showing it for that platform.
                        if (adMark != null) {
                            adMark.setVisibility(View.GONE);
                        }
                        showSplashT(currentEntity);
                        break;
                    case 9:
                        showSplashS(currentEntity);
                        break;
                }
                break;
            case 0:
                showNativeCover(currentEntity);
                break;
        }
    }

    private void showNativeCover(AdEntity entity) {
        // The cover view adds itself to the container and reports through its own SplashListener.
        // It is not stored in splashView.
        new SplashCoverView(activity, (AdInfo) entity, container, new SplashListener());
    }

    private void showSplashG(AdEntity entity) {
        // Each platform show method destroys the previous holder first. It then gets a new one
        // from the static method s of that platform's class by reflection, passing the container,
        // the skip view and a new SplashListener.
        if (splashView != null) splashView.destroy();
        splashView = (SplashHolder) ReflectUtils.invokeNoException("com.jalmelio.orex.g.o.E", null, "s", new Class[]{Activity.class, AdEntity.class, ViewGroup.class, View.class, AdActionListener.class}, activity, entity, container, skipView, new SplashListener());
    }

    private void showSplashT(AdEntity entity) {
        if (splashView != null) splashView.destroy();
        splashView = (SplashHolder) ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E", null, "s", new Class[]{Activity.class, AdEntity.class, ViewGroup.class, View.class, AdActionListener.class}, activity, entity, container, skipView, new SplashListener());
    }

    private void showSplashB(AdEntity entity) {
        if (splashView != null) splashView.destroy();

        // The skip button is built once and kept across entities. It is 76 by 36 dp at the top
        // right with 20 dp margins; at density 3 that is 228 by 108 px with 60 px margins. It
        // starts fully transparent, and message 1090 makes it visible.
        if (skipView == null) {
            skipView = new ImageView(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(76 * activity.getResources().getDisplayMetrics().density), (int)(36 * activity.getResources().getDisplayMetrics().density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0, (int)(20 * activity.getResources().getDisplayMetrics().density), (int)(20 * activity.getResources().getDisplayMetrics().density), 0);
            skipView.setLayoutParams(lp);

            ((ImageView)skipView).setScaleType(ImageView.ScaleType.FIT_XY);
            ((ImageView)skipView).setImageResource(R.drawable.l_splash_skip_ad);

            skipView.bringToFront();
            skipView.setAlpha(0);

            if (splashRoot != null) {
                splashRoot.addView(skipView);
            }

            skipView.setOnClickListener(new SkipClickListener(this));
        }

        splashView = (SplashHolder) ReflectUtils.invokeNoException("com.jalmelio.orex.b.o.E", null, "s", new Class[]{Activity.class, AdEntity.class, ViewGroup.class, View.class, AdActionListener.class}, activity, entity, container, skipView, new SplashListener());
    }

    private void showSplashX(AdEntity entity) {
        if (splashView != null) splashView.destroy();
        splashView = (SplashHolder) ReflectUtils.invokeNoException("com.jalmelio.orex.x.o.E", null, "s", new Class[]{Activity.class, AdEntity.class, ViewGroup.class, View.class, AdActionListener.class}, activity, entity, container, skipView, new SplashListener());
    }

    private void showSplashS(AdEntity entity) {
        if (splashView != null) splashView.destroy();
        splashView = (SplashHolder) ReflectUtils.invokeNoException("com.jalmelio.orex.s.o.E", null, "s", new Class[]{Activity.class, AdEntity.class, ViewGroup.class, View.class, AdActionListener.class}, activity, entity, container, skipView, new SplashListener());
    }

    /**
     * Handles a ready report. It cancels the timeout and ends the round, and shows the ad mark
     * image when the entity has one and is not platform 6. It then queues the skip-view update,
     * and for native covers the local countdown, before telling the callback.
     */
    private void onEntityReady(AdEntity entity) {
        if (entity == null) return;

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1088);
        }

        // Ending the round here means later failure reports can no longer advance to another
        // entity.
        finished = true;
        if (!TextUtils.isEmpty(entity.p.tm) && entity.p.pft != 6) {
            if (adMark != null) adMark.setVisibility(View.VISIBLE);

            if (adMark != null) adMark.setImageUrl(entity.p.tm);
        }

        // Message 1090 either shows the skip button or removes it, depending on the entity's
        // platform.
        if (timeoutHandler != null) timeoutHandler.sendEmptyMessage(1090);

        // Only native covers (s == 0) get the local countdown. Type 14 actions from platform
        // holders are forwarded by SplashListener instead.
        if (entity.p.s == 0) {
            if (timeoutHandler != null) timeoutHandler.sendEmptyMessage(1089);
        }

        if (callback != null) {
            callback.a(new AdAction().setType(10));
        }
    }

    /**
     * The handler is static and holds the loader weakly, so queued messages do not keep the loader
     * alive. Messages that arrive after the loader is collected are dropped.
     */
    public static class SplashTimeoutHandler extends Handler {
        public WeakReference<SplashAdLoader> owner;

        public SplashTimeoutHandler(SplashAdLoader owner) {
            this.owner = new WeakReference<SplashAdLoader>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (owner == null) return;
            SplashAdLoader outer = owner.get();
            if (outer == null) return;

            switch (msg.what) {
                case 1088: // 数据拉取超时
                    // Ends the round even while entities are still being tried, so later failures
                    // cannot advance. Any exception thrown here is swallowed.
                    try {
                        outer.finished = true;

                        outer.timeoutHandler.removeMessages(1088);
                        if (outer.callback != null) {
                            outer.callback.a(new AdAction().setType(11).setError(new AdErrorInfo(102, "LOAD DATA TIMEOUT !")));
                        }

                        if (outer.splashView != null) {
                            outer.splashView.setTimeout();
                        }
                    }catch(Exception e){
                    }
                    break;
                case 1089: // 本地倒计时
                    try {
                    // Reports the time left in ms and posts itself again each second until
                    // countdown reaches 0, then sends type 12 as if skipped. Starting from 3, the
                    // ticks report 2000, 1000 and 0, and the fourth run sends 12.
                    if (outer.countdown == MAX_RETRY || outer.countdown != 0) {
                        outer.countdown--;
                        if (outer.callback != null) outer.callback.a(new AdAction().setType(14).setTimeLeft(outer.countdown * 1000));
                        outer.timeoutHandler.sendEmptyMessageDelayed(1089, 1000);
                    } else {
                        outer.timeoutHandler.removeMessages(1089);
                        if (outer.callback != null) outer.callback.a(new AdAction().setType(12));
                    }
                    }catch(Exception e){
                    }
                    break;

                case 1090: // skip view显示
                    // For platforms 6, 7 and 1, a skip button left from an earlier type 2 entity
                    // is removed and dropped, so a later type 2 entity builds a new one. For other
                    // platforms it is made visible.
                    if (outer.currentEntity != null && (outer.currentEntity.p.pft == 6 || outer.currentEntity.p.pft == 7 || outer.currentEntity.p.pft == 1)) {
                        if (outer.skipView != null && outer.skipView.getParent() instanceof ViewGroup) ((ViewGroup) outer.skipView.getParent()).removeView(outer.skipView);
                        outer.skipView = null;
                        return;
                    }

                    if (outer.skipView != null) outer.skipView.setAlpha(1);
                    break;
            }
        }
    }

    /**
     * Inner listener given to every holder and cover view. It calls the loader's methods directly
     * and forwards skip (12), countdown (14) and click (13) actions to the callback.
     */
    public class SplashListener implements AdActionListener {

        SplashListener() {

        }

        @Override
        public void l(AdActionListener adl) {

        }

        @Override
        public void a(AdAction action) {
            if (action == null) return;
            switch (action.mType) {
                case 10:
                    onEntityReady(action.mData);
                    break;

                case 11:
                    // Keeps only a non-null error, so a failure without one leaves the earlier
                    // error in place for the final report.
                    if (action.mError != null) error = action.mError;
                    // Tries the next entity; this does nothing once the round has finished.
                    showNextEntity(entities);
                    break;

                case 12:
                    if (callback != null) {
                        callback.a(new AdAction().setType(12));
                    }
                    break;
                case 14:
                    if (callback != null) {
                        callback.a(new AdAction().setType(14).setTimeLeft(action.mTimeLeft));
                    }
                    break;

                case 13:
                    if (callback != null) {
                        callback.a(new AdAction().setType(13));
                    }
                    break;
            }
        }
    }
}
