/*
 * Runs one SplashLoader subtask under a timeout and reports back to its own listener. loadData
 * starts or reuses the subtask and schedules message 1062 after the subtask's timeout, and
 * onTaskDone closes the subtask and posts 1061. The handler routes 1061 to finishLoad, and routes
 * 1062 to closing every subtask before finishLoad. finishLoad copies the subtask's entities into
 * adItems, sets finished and cancels pending messages.
 */
package com.jalmelio.orex.gold.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalmelio.orex.gold.loader.SplashLoader;
import com.beldalin.task.PlacementTask;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.operob.o.Olog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Wraps a single splash task. It finishes either when that task calls back through onTaskDone or when the
 * handler timeout fires.
 */
public class SearchEngineLoader extends PlacementTask implements TaskDoneListener {

    public LoaderHandler mHandler;

    public SearchEngineLoader(Context context, TaskDoneListener listener) {
        super(context, listener);
        // timeoutMs is 3000 ms, and t is passed to SplashLoader as its type string.
        timeoutMs = 3000;
        t = "sf";
        mHandler = new LoaderHandler(this);
    }
    public static void onLoadTimeout(SearchEngineLoader loader) {
        loader.closeAllTasks();
    }

    private void closeAllTasks() {
        for (String adType : subTasks.keySet()) {
            BaseTask task = subTasks.get(adType);
            if (task != null) {
                task.closeTask();
            }
        }
    }

    private boolean allTasksFinished() {
        for (String adType : subTasks.keySet()) {
            BaseTask task = subTasks.get(adType);
            if (task != null && !task.isFinished()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void loadData(Object slot) {
        // Loading proceeds only when finished is set. Otherwise closed is cleared and nothing is started.
        if (!finished) {
            closed = false;
            return;
        }
        super.loadData(slot);
        // The lookup uses the key "splashloader" while insertion uses getType(), so the subtask is
        // reused only when the two match.
        BaseTask task = subTasks.get("splashloader");
        if (task == null) {
            SplashLoader splashLoader = new SplashLoader(mContext, t, this);
            task = splashLoader;
            subTasks.put(splashLoader.getType(), task);
        }
        task.loadData(slot);

        if (mHandler != null) {
            // Removing any pending 1062 first restarts the timeout on a repeated load instead of
            // stacking timers; the delay is the subtask's timeout, not timeoutMs.
            mHandler.removeMessages(1062);
            mHandler.sendEmptyMessageDelayed(1062, task.getTimeout());
        }
    }

    @Override
    public void onTaskDone(BaseTask base) {
        if (base == null) {
            return;
        }
        // Any subtask passed in is closed, but only the splash type posts 1061, so finishLoad runs
        // later on the handler's looper rather than inside this callback.
        base.closeTask();
        if ("splashloader".equals(base.getType())) {
            if (mHandler != null) {
                mHandler.removeMessages(1061);
                mHandler.sendEmptyMessage(1061);
            }
        }
    }

    public void finishLoad() {
        // Returns while any subtask is still unfinished; an empty subTasks map counts as finished.
        if (!allTasksFinished()) {
            return;
        }
        try {
            BaseTask task = subTasks.get("splashloader");
            if (task == null) {
                return;
            }
            List<AdEntity> list = task.getEntities();
            // An empty entity list records the subtask's error as loadError, and adItems is still
            // appended to.
            if (list.size() < 1) {
                loadError = task.getError();
            }
            adItems.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finished = true;
        Olog.openLog("SEARCH ENGINE LOADER FINAL RETURN ====>" + adItems.size());
        if (mHandler != null) {
            // Clears any pending timeout so it cannot call finishLoad a second time.
            mHandler.removeCallbacksAndMessages(null);
        }
        // The listener is not called when closed is set.
        if (mListener != null && !closed) {
            mListener.onTaskDone(this);
        }
    }

    @Override
    public String getType() {
        return "goldengineloader";
    }

    /**
     * Holds the loader only weakly, so queued messages do not keep it alive, and a collected
     * loader turns every message into a no-op.
     */
    public static class LoaderHandler extends Handler {

        public WeakReference<SearchEngineLoader> ownerRef;

        public LoaderHandler(SearchEngineLoader loader) {
            ownerRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ownerRef == null) {
                return;
            }

            SearchEngineLoader owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case 1061:
                    owner.finishLoad();
                    break;
                case 1062:
                    SearchEngineLoader.onLoadTimeout(owner);
                    owner.finishLoad();
                    break;
            }
        }
    }

}
