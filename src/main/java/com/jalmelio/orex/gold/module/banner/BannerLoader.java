/*
 * Loads the ad entities for one placement through a SplashLoader and tries them one by one as
 * banner views in a shared FrameLayout until one reports success. load() starts a cycle and a
 * 5-second timeout, onTaskDone() stores the entities, showNext() builds a view for each entity,
 * and a() moves on after each view's failure. The cycle ends when the first view succeeds, when
 * the entities run out, when the result is empty or when the timeout fires. Each of these ends
 * sets idle. Every end except success sends type 21 with an error to callback.
 */
package com.jalmelio.orex.gold.module.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmelio.orex.gold.BannerAdapter;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdItemView;
import com.beldalin.ad.view.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerLoader implements TaskDoneListener, AdActionListener {

    /**
     * Holds the loader only weakly, so a pending timeout message does not keep a dropped
     * BannerLoader alive; a cleared reference makes the message a no-op.
     */
    public static class BannerHandler extends Handler {
        public WeakReference<BannerLoader> loaderRef;

        public BannerHandler(BannerLoader loader) {
            loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loaderRef == null) {
                return;
            }
            BannerLoader loader = loaderRef.get();
            if (loader == null) {
                return;
            }

            // load timeout
            if (msg.what == 1401) {
                // The timeout ends the cycle: with idle true, a later showNext() or type-20 event
                // returns early, and callback gets the last recorded error or a timeout error.
                loader.idle = true;
                loader.timeoutHandler.removeMessages(1401);
                if (loader.callback != null) {

                    loader.callback.onAction(new AdAction(21).setError(loader.error != null ? loader.error : new AdErrorInfo(102, "LOAD DATA TIMEOUT !")));
                }

            }


        }
    }

    public Activity activity;

    public boolean loading = false;

    public String placement;

    public List<AdEntity> entities = new ArrayList<>();

    public AdErrorInfo error = null;

    /**
     * Position in entities of the entity being tried; -1 before the first showNext() on a new
     * list.
     */
    public int index = -1;

    /**
     * True when no load is running; load() sets it false, and success, running out of entities, an
     * empty result or the timeout set it back.
     */
    public boolean idle = true;

    public com.jalmelio.orex.gold.loader.SplashLoader loader;

    public AdItemView currentBanner;

    public BannerAdapter callback;

    /**
     * Starts as callback; l() can replace it. It receives types 20, 22 and 23 forwarded from a().
     */
    public AdActionListener listener;

    public BannerHandler timeoutHandler;

    public FrameLayout container;

    public BannerLoader(Activity activity, String placement, BannerAdapter callback) {
        this.activity = activity;
        this.placement = placement;
        this.callback = callback;
        // The adapter also hears when a banner shows and is clicked.
        this.listener = callback;
        timeoutHandler = new BannerHandler(this);
        container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
    }

    /**
     * Each view reports back through a() after it is bound. Type 21 comes back here to try the
     * next entity, and type 20 ends the cycle. With three entities where the first two fail, index
     * goes 0, 1, 2 and the third view's type 20 finishes the load.
     */
    private void showNext() {
        // The index moves on even when idle; onTaskDone() sets it back to -1 for each new list.
        index++;
        if (idle) {
            return;
        }
        // Past the last entity: report failure with the last recorded error, or a default AdErrorInfo if
        // there is none.
        if (index >= entities.size()) {
            idle = true;
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(1401);
            }
            if (callback != null) {
                callback.onAction(new AdAction(21).setError(error != null ? error : new AdErrorInfo()));
            }
            return;
        }
        AdEntity entity = entities.get(index);
        currentBanner = null;

        // The view kind depends on p.s, then on p.st or p.pft: s 0 with st 31 gives the
        // image-and-text layout, and any other s 0 gives the image-only layout.
        if (entity.p.s == 0) {
            if (entity.p.st == 31) {
                currentBanner = new ImgTextBanner(activity);
            } else {
                currentBanner = new ImgBanner(activity);
            }
        } else if (entity.p.s == 1) {
            // If the reflective call yields null, or pft is neither 1 nor 6, currentBanner stays
            // null and the entity is skipped below.
            if (entity.p.pft == 1) {
                currentBanner = (AdItemView) ReflectUtils.invokeNoException(
                        "com.jalmelio.orex.g.o.E",
                        null,
                        "b",
                        new Class[] {Activity.class},
                        activity
                );
            } else if (entity.p.pft == 6) {
                currentBanner = (AdItemView) ReflectUtils.invokeNoException(
                        "com.jalmelio.orex.t.o.E",
                        null,
                        "b",
                        new Class[] {Activity.class},
                        activity
                );
            }
        }
        if (currentBanner != null) {
            currentBanner.setActionListener(this);
            currentBanner.refreshView(entity);
            container.addView(currentBanner.getView());
        }
        // A skipped entity recurses straight into the next one, so a list with no buildable views
        // ends in the failure report above; this recursion runs only when callback is set.
        if (callback != null) {
            if (currentBanner == null) {
                showNext();
            }
        }
    }

    /**
     * Ignored while a load is running. Otherwise restarts the 5000 ms timeout, clears the previous
     * error and entities, and asks the SplashLoader for this placement; results come back through
     * onTaskDone().
     */
    public void load() {
        if (!idle) {
            return;
        }

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1401);
        }
        if (timeoutHandler != null) {
            timeoutHandler.sendEmptyMessageDelayed(1401, 5*1000);
        }

        idle = false;
        error = null;
        entities.clear();
        if (loader == null) {
            loader = new com.jalmelio.orex.gold.loader.SplashLoader(activity, "b", this);
        }
        loader.loadData(placement);
    }

    public View getView() {
        return container;
    }

    public void destroy() {
        if (currentBanner != null) {
            currentBanner.destroy();
        }
        if (loader != null) {
            loader.destroy();
        }
    }

    @Override
    public void l(AdActionListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty result replaces entities and restarts the walk from index -1. A null or empty
     * list ends the cycle with the loader's error, or with a default AdErrorInfo.
     */
    @Override
    public void onTaskDone(BaseTask bt) {
        if (bt == null) {
            return;
        }
        bt.closeTask();
        List<AdEntity> eList = bt.getEntities();
        entities.clear();
        if (eList != null && eList.size() > 0) {
            entities.addAll(eList);
            index = -1;
            showNext();
        } else {
            // No entities: go idle and report the loader's error, or a default AdErrorInfo.
            idle = true;

            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(1401);
            }
            if (loader != null) {
                error = loader.getError();
            }
            if (callback != null) {

                callback.onAction(new AdAction(21).setError(error != null ? error : new AdErrorInfo()));
            }
        }
    }

    @Override
    public void a(AdAction event) {
        if (event == null) {
            return;
        }
        switch (event.mType) {
            // Success of the current view. The first one ends the cycle, stops the timeout and
            // hands the view's later sub-actions to callback; any repeat after idle is dropped.
            case 20:
                if (idle) {
                    return;
                }
                idle = true;
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(1401);
                }
                if (currentBanner != null) {
                    currentBanner.setSubActionListener(callback);
                }
                if (listener != null) {
                    listener.onAction(new AdAction(20));
                }
                break;

            // A view failed: keep its error, if any, for the final report and try the next entity.
            case 21:
                if(event.mError != null) {
                    error = event.mError;
                }
                showNext();
                break;

            // Clicks (23) and type 22 are forwarded whether or not the cycle is idle.
            case 23:
                if (listener != null) {
                    listener.onAction(new AdAction(23));
                }
                break;

            case 22:
                if (listener != null) {
                    listener.onAction(new AdAction(22));
                }
                break;

            default:
                break;
        }
    }
}
