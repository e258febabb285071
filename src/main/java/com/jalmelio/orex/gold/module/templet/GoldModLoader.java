/*
 * Loads one batch of ad items in two stages. A cached splash loader task runs first, and when it
 * reports back, each of its entities whose p.s is 1 starts a platform task built by reflection.
 * Every task callback and a timeout message go through LoaderHandler, which calls onLoadFinished.
 * That method waits until every task in subTasks reports isFinished(). It then wraps entities
 * whose p.s is 0 as GoldTempletMod items and gathers the platform tasks' items into adItems.
 * Finally it sets finished and calls mListener unless closed is set.
 */
package com.jalmelio.orex.gold.module.templet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalmelio.orex.gold.GoldModAdapter;
import com.jalmelio.orex.gold.loader.SplashLoader;
import com.jalmelio.orex.gold.action.AdInfo;
import com.beldalin.task.PlacementTask;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdSize;
import com.beldalin.ad.view.AdItem;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.ReflectUtils;
import com.beldalin.operob.o.Olog;

import java.lang.ref.WeakReference;
import java.util.List;

public class GoldModLoader extends PlacementTask implements TaskDoneListener {
    public GoldModAdapter adListener;
    /**
     * Completion and timeout work is posted here, so result collection runs on the handler's
     * looper thread after the callback that triggered it has returned.
     */
    public LoaderHandler handler;

    public GoldModLoader(Context context, AdSize type, GoldModAdapter listener, TaskDoneListener mListener) {
        super(context, mListener);
        // This is the starting floor for the platform-task timeout; loadPlatformEntity only ever
        // raises it, and nothing here resets it between loads.
        this.timeoutMs = 3000;
        this.t = "m";
        this.adListener = listener;
        // LoaderHandler uses the no-argument Handler constructor, which binds to the current
        // thread's Looper, so the loader must be built on a thread that has one.
        this.handler = new LoaderHandler(this);
        this.at = type;
    }


    @Override
    public void loadData(Object showableObj) {
        // When finished is false, closed is cleared and nothing starts; onLoadFinished reports back only
        // while closed is false.
        if (!finished) {
            closed = false;
            return;
        }
        super.loadData(showableObj);
        // The splash loader is created once and reused from subTasks on later loads.
        BaseTask task = subTasks.get("splashloader");
        if (task == null) {
            task = new SplashLoader(mContext, t, this);
            subTasks.put(task.getType(), task);
        }
        task.loadData(showableObj);
        if (handler != null) {
            // Only one timeout message is pending at a time; this first deadline uses the splash
            // loader's own timeout, not timeoutMs.
            handler.removeMessages(0x41c);
            handler.sendEmptyMessageDelayed(0x41c, task.getTimeout());
        }
    }

    @Override
    public void onTaskDone(BaseTask task) {
        Olog.openLog("MODLOADER TASK CALLBACK====>" + task.getType());
        // The task is closed here, and its results are handled later, when the posted message
        // runs.
        task.closeTask();
        // The splash loader's completion goes on to start platform tasks (0x41b); any other task's
        // completion only rechecks readiness (0x41d).
        if ("splashloader".equals(task.getType())) {
            if (handler != null) {
                handler.removeMessages(0x41b);
                handler.sendEmptyMessage(0x41b);
            }

        } else {
            if (handler != null) {
                handler.removeMessages(0x41d);
                handler.sendEmptyMessage(0x41d);
            }
        }
    }


    private void loadPlatformEntity(AdEntity entity) {
        BaseTask task = null;
        // Only entities whose p.s is 1 and whose pft is 1, 6 or 7 get a task. Each task is taken
        // from subTasks or, failing that, from a static method t on a class loaded by reflection.
        // A null result ends the method.
        if (entity.p.s == 1) {
            if (entity.p.pft == 1) {
                task = subTasks.get("gdtmodloader");
                if (task == null) {
                    task = (BaseTask) ReflectUtils.invokeNoException("com.jalmelio.orex.g.o.E",
                            null, "t", new Class[]{Context.class, TaskDoneListener.class}, mContext, this);
                }
            } else if (entity.p.pft == 6) {
                task = subTasks.get("ttmodloader");
                if (task == null) {
                    task = (BaseTask) ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E",
                            null, "t", new Class[]{Context.class, AdSize.class, TaskDoneListener.class}, mContext, at, this);
                }
            } else if (entity.p.pft == 7) {
                task = subTasks.get("xingusdk");
                if (task == null) {
                    task = (BaseTask) ReflectUtils.invokeNoException("com.jalmelio.orex.x.o.E",
                            null, "t", new Class[]{Context.class, TaskDoneListener.class}, mContext, this);
                }
            }
        }
        if (task == null) {
            return;
        }
        task.setActionListener(adListener);
        task.setRc(rc);
        // The cache key is getType(), which must match the string used in subTasks.get above, or a new
        // task is built each time.
        subTasks.put(task.getType(), task);
        // timeoutMs becomes the largest timeout seen: starting from 3000, tasks of 2000 and 5000
        // ms leave it at 5000.
        if (task.getTimeout() > timeoutMs) {
            this.timeoutMs = task.getTimeout();
        }
        Olog.openLog("MODLOADER LOAD PLATFORM====>" + task.getType() + " time=>" + timeoutMs);
        // A task whose isFinished() is false is registered but not started and does not move the
        // timeout.
        if (task.isFinished()) {
            task.loadData(entity);
            if (handler != null) {
                // Each platform task that starts moves the deadline to timeoutMs from now and
                // replaces the pending one.
                handler.removeMessages(0x41c);
                handler.sendEmptyMessageDelayed(0x41c, this.timeoutMs);
            }
        }
    }

    private void closeAllTasks() {
        for (String key : subTasks.keySet()) {
            BaseTask subTask = subTasks.get(key);
            if (subTask != null) {
                subTask.closeTask();
            }
        }
    }

    /**
     * Null entries count as ready, so an empty subTasks map gives true.
     */
    private boolean allTasksReady() {
        for (String key : subTasks.keySet()) {
            BaseTask subTask = subTasks.get(key);
            if (subTask != null) {
                if (!subTask.isFinished()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void dispatchSplashEntities() {
        BaseTask task = subTasks.get("splashloader");
        if (task != null) {
            List<AdEntity> entities = task.getEntities();
            for (int i = 0; i < entities.size(); i++) {
                // Entities whose p.s is 1 start or reuse a platform task; the rest are wrapped
                // later in onLoadFinished.
                if (entities.get(i).p.s == 1) {
                    loadPlatformEntity(entities.get(i));
                }
            }

        }

    }

    public void onLoadFinished() {
        // Waits until every task in subTasks reports isFinished(); a later callback or the timeout calls this
        // again.
        if (!allTasksReady()) {
            return;
        }
        try {
            BaseTask modTask = subTasks.get("splashloader");
            if (modTask == null) {
                return;
            }
            List<AdEntity> entities = modTask.getEntities();
            if (entities != null) {
                // An empty splash result records the splash task's error as loadError.
                if (entities.size() < 1) {
                    loadError = modTask.getError();
                }
                // Entities whose p.s is 0 and that are AdInfo become GoldTempletMod items
                // directly; the rest take their items from the platform task cached under the key
                // loadPlatformEntity used.
                for (int j = 0; j < entities.size(); j++) {
                    if (entities.get(j).p.s == 0 ) {
                        if (entities.get(j) instanceof AdInfo) {
                            adItems.add(new GoldTempletMod(mContext, (AdInfo) entities.get(j), adListener));
                        }
                        continue;
                    }
                    String type = "";
                    // Only pft 1, 6 and 7 map to a task key, matching the cases in
                    // loadPlatformEntity.
                    if (entities.get(j).p.pft == 1) {
                        type = "gdtmodloader";
                    } else if (entities.get(j).p.pft == 6) {
                        type = "ttmodloader";
                    } else if (entities.get(j).p.pft == 7) {
                        type = "xingusdk";
                    }
                    BaseTask subTask = subTasks.get(type);
                    if (subTask != null) {
                        List<AdItem> subs = subTask.getData();
                        if (subs != null && subs.size() >= 1) {
                            adItems.addAll(subs);
                            // The data is cleared after copying, so a later collection does not
                            // add the same items twice.
                            subTask.clearData();
                        } else {
                            // Each empty platform result overwrites loadError, so when several
                            // fail, the last one in entity order is kept.
                            loadError = subTask.getError();
                        }

                    }
                }
            }
        } catch (Exception e) {
            // An exception is only printed; finished is still set and the listener is still
            // notified below.
            e.printStackTrace();
        }
        finished = true;
        Olog.openLog("MODLOADER FINAL RETURN====>" + adItems.size());
        if (handler != null) {
            // Removes the pending timeout and any queued completion messages for this loader.
            handler.removeCallbacksAndMessages(null);
        }

        if (mListener != null && !closed) {
            mListener.onTaskDone(this);
        }

    }

    @Override
    public String getType() {
        return "goldmodloader";
    }

    public static class LoaderHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the loader alive; once it is collected
         * they are ignored.
         */
        public WeakReference<GoldModLoader> outerRef;

        public LoaderHandler(GoldModLoader loader) {
            outerRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (outerRef == null) {
                return;
            }
            GoldModLoader loader = outerRef.get();
            if (loader == null) {
                return;
            }
            switch (msg.what) {
                case 0x41c:
                    //timeout
                    Olog.openLog("MODLOADER FINAL RETURN====>");
                    // Timeout: all tasks are closed, then results are collected if every task
                    // reports isFinished().
                    loader.closeAllTasks();
                    loader.onLoadFinished();
                    break;
                case 0x41b:
                    // Platform tasks are started and registered in subTasks before readiness is
                    // checked, so the check already includes them.
                    loader.dispatchSplashEntities();
                    loader.onLoadFinished();
                    break;
                case 0x41d:
                    loader.onLoadFinished();
                    break;
                default:
                    break;
            }
        }
    }
}
