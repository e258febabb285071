package com.jalmelio.orex.gold.module.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalmelio.orex.gold.action.MxAdLoader;
import com.beldalin.task.PlacementTask;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.ReflectUtils;
import com.beldalin.operob.o.Olog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Runs the "mxad" task first, then starts the extra tasks its entities ask for, and reports to the
 * listener once every task in subTasks is ready or the timeout fires.
 */
public class FeedLoader extends PlacementTask implements TaskDoneListener {

    /**
     * Holds the loader weakly so a pending delayed message does not keep it alive; messages that
     * arrive after it is collected are dropped.
     */
    public static class FeedHandler extends Handler {
        public WeakReference<FeedLoader> loaderRef;

        public FeedHandler(FeedLoader loader) {
            loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loaderRef == null) {
                return;
            }
            FeedLoader loader = loaderRef.get();
            if (loader == null) {
                return;
            }

            switch (msg.what) {
                // the "mxad" task has returned: start the platform tasks it asks for
                case 1041:
                    loader.loadPlatformEntities();
                    loader.finish();
                    break;

                // timeout: stop every running task
                case 1042:
                    loader.closeAllTasks();
                    loader.finish();
                    break;

                // a platform task has returned
                case 1043:
                    loader.finish();
                    break;

                default:
                    break;
            }
        }
    }

    public FeedHandler handler;

    public FeedLoader(Activity activity, String t, TaskDoneListener listener) {
        super(activity, listener);
        // Default timeout in ms; loadPlatform only ever raises it.
        timeoutMs = 3000;
        this.t = t;
        handler = new FeedHandler(this);
    }

    private void closeAllTasks() {
        for (String key : subTasks.keySet()) {
            BaseTask task = subTasks.get(key);
            if (task != null) {
                task.closeTask();
            }
        }
    }

    private boolean allTasksReady() {
        for (String key : subTasks.keySet()) {
            BaseTask task = subTasks.get(key);
            if (task != null && !task.isFinished()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getType() {
        return "feedloader";
    }

    @Override
    public void loadData(Object param) {
        // While finished is false the call starts nothing; it only clears closed, which lets finish() call
        // the listener.
        if (!finished) {
            closed = false;
            return;
        }
        super.loadData(param);

        // The "mxad" task is created once and reused, stored under its own getType().
        BaseTask bt = subTasks.get("mxad");
        if (bt == null) {
            bt = new MxAdLoader(mContext, t, this);
            subTasks.put(bt.getType(), bt);
        }
        bt.loadData(param);
        // Removing first keeps a single pending 1042, timed by the mxad task's timeout.
        if (handler != null) {
            handler.removeMessages(1042);
            handler.sendEmptyMessageDelayed(1042, bt.getTimeout());
        }
    }

    @Override
    public void onTaskDone(BaseTask bt) {
        if (bt == null) {
            return;
        }
        // Each task is closed as soon as it calls back; the rest of the work runs on the handler.
        bt.closeTask();
        if ("mxad".equals(bt.getType())) {
            if (handler != null) {
                // Removing before sending folds repeated callbacks into one pending message.
                handler.removeMessages(1041);
                handler.sendEmptyMessage(1041);
            }
        } else {
            if (handler != null) {
                handler.removeMessages(1043);
                handler.sendEmptyMessage(1043);
            }
        }
    }

    /**
     * Only p.s == 1 with p.pft == 6 yields a task here; an existing "ttdf" task is reused,
     * otherwise one is made by reflection and may be null.
     */
    private void loadPlatform(AdEntity entity) {
        BaseTask bt = null;
        AdParams ad = entity.p;
        if (ad.s == 1) {
            if (ad.pft == 6) {
                bt = subTasks.get("ttdf");
                if (bt == null) {
                    bt = (BaseTask)ReflectUtils.invokeNoException(
                            "com.jalmelio.orex.t.o.E",
                            null,
                            "d",
                            new Class[]{Context.class, TaskDoneListener.class},
                            mContext,
                            this
                    );
                }
            }
        }

        if (bt == null) {
            return;
        }
        bt.setActionListener(aListener);
        bt.setRc(rc);
        subTasks.put(bt.getType(), bt);
        Olog.privateLog("FEEDLOADER LOAD PLATFORM====>" + bt.getType());
        // timeoutMs never shrinks: a default of 3000 and a task timeout of 5000 give 5000.
        if (bt.getTimeout() > timeoutMs) {
            timeoutMs = bt.getTimeout();
        }

        // A task that is not isFinished() is stored but not started; allTasksReady() keeps finish()
        // waiting for it.
        if (bt.isFinished()) {
            bt.loadData(entity);
            if (handler != null) {
                // The deadline restarts from now with the longest timeout seen so far.
                handler.removeMessages(1042);
                handler.sendEmptyMessageDelayed(1042, timeoutMs);
            }
        }
    }

    /**
     * Starts one platform task for each mxad entity with p.s == 1.
     */
    private void loadPlatformEntities() {
        BaseTask bt = subTasks.get("mxad");
        if (bt != null) {
            List<AdEntity> entities = bt.getEntities();
            for (int i = 0; i < entities.size(); i++) {
                if (entities.get(i).p.s == 1) {
                    loadPlatform(entities.get(i));
                }
            }
        }
    }

    /**
     * Called after every handler message; returns early until every task reports isFinished(), so only
     * the last call builds adItems.
     */
    public void finish() {
        if (!allTasksReady()) {
            return;
        }

        try {
            BaseTask bt = subTasks.get("mxad");
            if (bt == null) {
                return;
            }
            List<AdEntity> entities = bt.getEntities();
            if (entities != null) {
                if (entities.size() < 1) {
                    // An empty mxad result leaves its error in loadError.
                    loadError = bt.getError();
                }
                for (int i = 0; i < entities.size(); i++) {
                    // p.s == 0 entities go into adItems as they are; others are replaced by the
                    // entities of the task for their pft ("ade" for 1, "ttdf" for 6).
                    if (entities.get(i).p.s == 0) {
                        entities.get(i).setActionListener(aListener);
                        ((List) adItems).add(entities.get(i));
                    } else {
                        String taskKey = "";
                        if (entities.get(i).p.pft == 1) {
                            taskKey = "ade";
                        } else if (entities.get(i).p.pft == 6) {
                            taskKey = "ttdf";
                        }

                        BaseTask platformTask = subTasks.get(taskKey);
                        Olog.openLog("FEEDLOADER FINAL RETURN get tt====>" + platformTask);
                        if(platformTask != null) {
                            List platformEntities = platformTask.getEntities();
                            Olog.openLog("FEEDLOADER FINAL RETURN get tt size====>" + platformEntities.size());
                            // An empty platform task leaves its error in loadError; a later empty task
                            // overwrites an earlier error.
                            if (platformEntities.size() < 1) {
                                loadError = platformTask.getError();
                            } else {
                                adItems.addAll(platformEntities);
                                platformTask.clearData();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception while collecting still falls through, so the listener gets whatever adItems
            // holds at that point.
            e.printStackTrace();
        }


        // Lets the next loadData() call through.
        finished = true;
        Olog.openLog("FEEDLOADER FINAL RETURN====>" + adItems.size());
        if (handler != null) {
            // Drops every pending message, including the timeout, so a late 1042 cannot run
            // finish() again.
            handler.removeCallbacksAndMessages(null);
        }
        // A set closed suppresses the callback; loadData() clears it.
        if (mListener != null && !closed) {
            mListener.onTaskDone(this);
        }
    }

}
