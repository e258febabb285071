/*
 * Loads ads for a placement in two phases and collects them into adItems. loadData starts an
 * MxAdLoader stored under "mxad" and posts a 1042 timeout. When that task reports done, onTaskDone
 * posts 1041. Handling 1041 registers a platform task for each returned entity whose p.s is 1,
 * choosing it by p.pft and creating it by reflection unless one is already registered. Every
 * handled message except unknown codes ends in collectResult. That method returns early until
 * every registered task reports isFinished, then merges the items and calls the listener. Timeout
 * 1042 closes every task before collection is tried.
 */
package com.jalmelio.orex.gold.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalmelio.orex.gold.action.MxAdLoader;
import com.beldalin.task.PlacementTask;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.ReflectUtils;
import com.beldalin.operob.o.Olog;

import java.lang.ref.WeakReference;
import java.util.List;

public class GoldLoader extends PlacementTask implements TaskDoneListener {

    /**
     * Carries message 1041 (platform load), 1042 (timeout) and 1043 (another task done) for this
     * loader, and holds the loader only weakly.
     */
    public GoldTimeoutHandler handler;

    public GoldLoader(Context context, String t, TaskDoneListener listener) {
        super(context, listener);
        // Starts at 3000 ms; loadPlatform raises it to the largest timeout of any platform task it
        // registers.
        this.timeoutMs = 3 * 1000;
        this.t = t;
        this.handler = new GoldTimeoutHandler(this);
    }

    /**
     * Closes every registered subtask; null map entries are skipped.
     */
    private void closeAllTasks() {
        for (String key : subTasks.keySet()) {
            BaseTask baseTask = subTasks.get(key);
            if (baseTask != null) {
                baseTask.closeTask();
            }
        }
    }

    /**
     * Returns true when every non-null subtask reports isFinished, which includes the case where
     * no subtasks are registered.
     */
    private boolean allTasksReady() {
        for (String key : subTasks.keySet()) {
            BaseTask baseTask = subTasks.get(key);
            if (baseTask != null && !baseTask.isFinished()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void loadData(Object obj) {
        // Proceeds only when finished is set. Otherwise it clears closed and returns without loading.
        if (!finished) {
            closed = false;
            return;
        }
        super.loadData(obj);
        // The mxad task is reused on later loads; only the first call creates it and registers it
        // under its getType.
        BaseTask task = subTasks.get("mxad");
        if (task == null) {
            task = new MxAdLoader(mContext, t, this);
            subTasks.put(task.getType(), task);
        }
        task.loadData(obj);
        if (this.handler != null) {
            this.handler.removeMessages(1042);
            // Each load removes any pending 1042 and posts a new one using the mxad task's own
            // timeout, restarting the wait.
            this.handler.sendEmptyMessageDelayed(1042, task.getTimeout());
        }
    }

    @Override
    public void onTaskDone(BaseTask callback) {
        if (callback == null) {
            return;
        }
        // The finished subtask is closed before its message is posted. Completion of mxad starts
        // the platform phase, while any other task only triggers another collectResult attempt.
        callback.closeTask();
        if ("mxad".equals(callback.getType())) {
            if (this.handler != null) {
                this.handler.removeMessages(1041);
                this.handler.sendEmptyMessage(1041);
            }
        } else {
            if (this.handler != null) {
                this.handler.removeMessages(1043);
                this.handler.sendEmptyMessage(1043);
            }
        }
    }

    private void loadPlatform(AdEntity entity) {
        BaseTask baseTask = null;
        // Only entities with p.s of 1 get a platform task. A pft other than 1, 6, 7 or 9 leaves
        // baseTask null, and the method returns.
        if (entity.p.s == 1) {
            switch (entity.p.pft) {
                case 1: {
                    baseTask = subTasks.get("ade");
                    if (baseTask == null) {
                        // The factory result is cast to BaseTask; a null result registers and
                        // starts nothing.
                        baseTask = (BaseTask) ReflectUtils.invokeNoException("com.jalmelio.orex.g.o.E",
                                null, "n", new Class[] { Context.class, TaskDoneListener.class }, mContext, this);
                    }
                    break;
                }
                case 7: {
                    baseTask = subTasks.get("xingusdk");
                    if (baseTask == null) {
                        baseTask = (BaseTask) ReflectUtils.invokeNoException("com.jalmelio.orex.x.o.E",
                                null, "n", new Class[] { Context.class, TaskDoneListener.class }, mContext, this);
                    }
                    break;
                }
                case 6: {
                    baseTask = subTasks.get("tt");
                    if (baseTask == null) {
                        baseTask = (BaseTask) ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E",
                                null, "n", new Class[] { Context.class, TaskDoneListener.class }, mContext, this);
                    }
                    break;
                }
                case 9: {
                    baseTask = subTasks.get("simengsdk");
                    if (baseTask == null) {
                        baseTask = (BaseTask) ReflectUtils.invokeNoException("com.jalmelio.orex.s.o.E",
                                null, "n", new Class[] { Context.class, TaskDoneListener.class }, mContext, this);
                    }
                    break;
                }
            }
        }
        if (baseTask == null) {
            return;
        }
        baseTask.setActionListener(this.aListener);
        baseTask.setRc(this.rc);
        // collectResult looks platform tasks up by fixed names per pft, so a task's getType must
        // match that name for its entities to be collected.
        subTasks.put(baseTask.getType(), baseTask);
        Olog.privateLog("GOLDLOADER LOAD PLATFORM====>" + baseTask.getType());
        // Example: with timeoutMs at 3000 and a task timeout of 5000, timeoutMs becomes 5000, and
        // the 1042 posted below waits 5000 ms.
        if (baseTask.getTimeout() > this.timeoutMs) {
            this.timeoutMs = baseTask.getTimeout();
        }
        // Tasks that are not isFinished are registered but not started, and they keep allTasksReady
        // false.
        if (baseTask.isFinished()) {
            baseTask.loadData(entity);
            if (this.handler != null) {
                this.handler.removeMessages(1042);
                this.handler.sendEmptyMessageDelayed(1042, this.timeoutMs);
            }
        }
    }

    private void loadPlatformEntities() {
        BaseTask baseTask = subTasks.get("mxad");
        if (baseTask != null) {
            List<AdEntity> list = baseTask.getEntities();
            // loadPlatform runs once per entity with p.s of 1. Two entities with the same pft
            // reuse the registered task and call its loadData twice.
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).p.s == 1) {
                    loadPlatform(list.get(j));
                }
            }
        }
    }

    public void collectResult() {
        if (!allTasksReady()) {
            return;
        }
        try {
            BaseTask baseTask = subTasks.get("mxad");
            if (baseTask == null) {
                return;
            }
            List<AdEntity> entities = baseTask.getEntities();
            if (entities != null) {
                if (entities.size() < 1) {
                    // An empty mxad list records that task's error, but collection still completes
                    // and the listener is called with no items.
                    this.loadError = baseTask.getError();
                }
                for (int i = 0; i < entities.size(); i++) {
                    // Entities with p.s of 0 get the action listener and go straight into adItems.
                    // Any other entity is replaced by the entities of the platform task chosen by
                    // its pft.
                    if (entities.get(i).p.s == 0) {
                        entities.get(i).setActionListener(this.aListener);
                        ((List) this.adItems).add(entities.get(i));
                    } else {
                        String type = "";
                        if (entities.get(i).p.pft == 1) {
                            type = "ade";
                        } else if (entities.get(i).p.pft == 6) {
                            type = "tt";
                        } else if (entities.get(i).p.pft == 7) {
                            type = "xingusdk";
                        } else if (entities.get(i).p.pft == 9) {
                            type = "simengsdk";
                        }
                        BaseTask platformTask = subTasks.get(type);
                        if (platformTask != null) {
                            List<AdEntity> platformEntities = platformTask.getEntities();
                            if (platformEntities != null && platformEntities.size() >= 1) {
                                this.adItems.addAll(platformEntities);
                                // clearData runs after the copy, so a second mxad entity with the
                                // same pft finds an empty list and records that task's error
                                // instead of adding the items again.
                                platformTask.clearData();
                            } else {
                                // loadError keeps the last error seen.
                                this.loadError = platformTask.getError();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finished is set even after a caught exception, so the next loadData is accepted.
        // Clearing all handler messages keeps a late timeout from running collection again.
        this.finished = true;
        Olog.openLog("GOLDLOADER FINAL RETURN====>" + this.adItems.size());
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        // The listener is not called when closed is set.
        if (this.mListener != null && !this.closed) {
            this.mListener.onTaskDone(this);
        }
    }

    @Override
    public String getType() {
        return "goldloader";
    }

    public static class GoldTimeoutHandler extends Handler {
        public WeakReference<GoldLoader> loaderRef;

        public GoldTimeoutHandler(GoldLoader loader) {
            this.loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.loaderRef == null) return;
            GoldLoader loader = this.loaderRef.get();
            if (loader == null) return;
            switch (msg.what) {
                case 1041:
                    runPlatformLoad(loader);
                    break;
                case 1042:
                    runCloseTasks(loader);
                    break;
                case 1043:
                    // 1043 only falls through to collectResult, while unknown codes return without
                    // collecting.
                    break;
                default:
                    return;
            }
            loader.collectResult();
        }
    }

    public static void runPlatformLoad(GoldLoader loader) {
        loader.loadPlatformEntities();
    }

    public static void runCloseTasks(GoldLoader loader) {
        loader.closeAllTasks();
    }
}
