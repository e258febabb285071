/*
 * Loads splash ads with a single MxAdLoader task. loadData starts or reuses the "mxad" task and
 * posts message 1031 after that task's timeout. onTaskDone posts 1031 at once when the task
 * finishes. Handling 1031 calls collectResult, which copies every subtask's data into adItems and
 * ownedItems and marks the loader finished. It then drops pending messages and notifies the
 * listener unless closed is set.
 */
package com.jalmelio.orex.gold.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalmelio.orex.gold.action.MxAdLoader;
import com.beldalin.task.PlacementTask;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.operob.o.Olog;

import java.lang.ref.WeakReference;

public class SplashLoader extends PlacementTask implements TaskDoneListener {

    public SplashTimeoutHandler handler;

    public SplashLoader(Context context, String t, TaskDoneListener listener) {
        super(context, listener);
        this.timeoutMs = 3 * 1000;
        this.t = t;
        this.handler = new SplashTimeoutHandler(this);
    }

    private void prepareFinish() {
    }

    @Override
    public void loadData(Object obj) {
        // Proceeds only when finished is set. Otherwise it clears closed and returns without loading.
        if (!finished) {
            closed = false;
            return;
        }
        super.loadData(obj);
        BaseTask task = subTasks.get("mxad");
        if (task == null) {
            task = new MxAdLoader(mContext, t, this);
            subTasks.put(task.getType(), task);
        }
        task.loadData(obj);
        if (handler != null) {
            handler.removeMessages(1031);
            // Removing before posting keeps only one 1031 pending, so a repeated load restarts the
            // wait instead of queuing several collections.
            handler.sendEmptyMessageDelayed(1031, task.getTimeout());
        }
    }

    @Override
    public void onTaskDone(BaseTask callback) {
        if (callback == null) {
            return;
        }
        // Only mxad completion skips the wait; a task of any other type is closed, but collection
        // still waits for the 1031 timeout.
        callback.closeTask();
        if ("mxad".equals(callback.getType())) {
            if (handler != null) {
                handler.removeMessages(1031);
                handler.sendEmptyMessage(1031);
            }
        }
    }

    /**
     * There is no readiness check; whatever data each task holds at this point is collected. An
     * empty list records that task's error in loadError.
     */
    public void collectResult() {
        for (String key : subTasks.keySet()) {
            BaseTask baseTask = subTasks.get(key);
            if (baseTask.getData() != null) {
                if (baseTask.getData().size() < 1) {
                    loadError = baseTask.getError();
                }
                for (int i = 0; i < baseTask.getData().size(); i++) {
                    adItems.add(baseTask.getData().get(i));
                }
            }
        }
        if (adItems != null) {
            // ownedItems receives every item that adItems holds at this point.
            ownedItems.addAll(adItems);
        }
        // Setting finished lets the next loadData call pass its guard and start a new round.
        finished = true;
        Olog.openLog("SIMPLELOADER FINAL RETURN ====>" + adItems.size());
        if (handler != null) {
            // Clearing the queue stops a still-pending timeout from running collectResult a second
            // time after an early completion.
            handler.removeCallbacksAndMessages(null);
        }
        if (mListener != null && !closed) {
            mListener.onTaskDone(this);
        }
    }

    @Override
    public String getType() {
        return "splashloader";
    }

    public static class SplashTimeoutHandler extends Handler {
        public WeakReference<SplashLoader> loaderRef;

        public SplashTimeoutHandler(SplashLoader loader) {
            this.loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.loaderRef == null) return;
            SplashLoader loader = this.loaderRef.get();
            if (loader == null) return;
            // Any message code other than 1031 is ignored.
            if (msg.what == 1031) {
                onLoadTimeout(loader);
                loader.collectResult();
            }
        }
    }

    public static void onLoadTimeout(SplashLoader loader) {
        loader.prepareFinish();
    }
}
