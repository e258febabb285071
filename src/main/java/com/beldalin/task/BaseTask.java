/*
 * The base of an ad loading task. A subclass's loadData resets the state and starts a load,
 * adItems collects the results, and closeTask ends the load. closeTask records a timeout error if
 * nothing arrived and, for entity tasks, posts the fill report. isFinished reads finished and
 * closed together. destroy and onResume walk the subTasks map. The task holds the context and the
 * listener until destroy clears them.
 */
package com.beldalin.task;

import android.content.Context;

import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdSize;
import com.beldalin.ad.view.AdItem;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.FillEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTask {

    /**
     * isFinished is true when either this or closed is set; EntityTask.loadData clears both.
     */
    public boolean finished = true;
    // 是否关闭了
    public boolean closed = false;
    // 任务允许运行的时间
    public int timeoutMs = 3000;
    /**
     * Keyed by name. destroy and onResume reach every non-null entry.
     */
    public Map<String, BaseTask> subTasks = new HashMap<>();
    /**
     * Kept apart from adItems; destroy releases these items, not adItems.
     */
    public List<AdItem> ownedItems = new ArrayList<>();
    public Context mContext;
    public List<AdItem> adItems = new ArrayList<>();

    public int rc = 0;
    public AdSize at;
    public AdErrorInfo loadError;
    public AdActionListener aListener;
    public FillEvent fillEvent;
    public TaskDoneListener mListener;

    public BaseTask(Context context, TaskDoneListener listener) {
        mListener = listener;
        mContext = context;
    }

    public abstract String getType();

    public abstract void loadData(Object obj);

    public List<AdEntity> getEntities() {
        List<AdEntity> entities = new ArrayList<>();
        // An empty adItems gives a new empty list, never null.
        if (adItems.size() <= 0) {
            return entities;
        }
        // Items that are not AdEntity are skipped, so the result can be shorter than adItems.
        for (AdItem d : adItems) {
            if (d instanceof AdEntity) {
                entities.add((AdEntity)d);
            }
        }
        return entities;
    }

    public void clearData() { adItems.clear();}
    /**
     * Marks the task closed. With no data and no error yet, a 102 timeout error is recorded. This
     * guarantees loadError is non-null in the zero-count branch below.
     */
    public void closeTask() {

        closed = true;
        if (adItems.size() < 1 && loadError == null) {
            loadError = new AdErrorInfo(102, "LOAD DATA TIMEOUT !");
        }
        // For any other task type, closing ends here with the flag and, when nothing loaded, the
        // error.
        if (this instanceof EntityTask) {
            if (adItems.size() > 0) {
                if (fillEvent != null) {
                    // EntityTask tasks report the item count, or 0 with the error message, through fillEvent.
                    fillEvent.post(mContext, adItems.size(), "");
                }
            } else {
                if (fillEvent != null) {
                    fillEvent.post(mContext, 0, loadError.getErrorMessage());
                }
            }
        }
    }

    public int getTimeout() {
        return timeoutMs;
    }
    public void setActionListener(AdActionListener aListener) {
        this.aListener = aListener;
    }
    public void setRc(int rc) {
        this.rc = rc;
    }

    /**
     * Returns the live list, so changes by callers affect the task.
     */
    public List<AdItem> getData() {
        return adItems;
    }
    public AdErrorInfo getError() {return this.loadError;}
    /**
     * Sub tasks are destroyed recursively. This task's own ad items are destroyed only when it has
     * no sub tasks. Listener and context are cleared afterwards.
     */
    public void destroy() {
        for (String subKey: subTasks.keySet()) {
            BaseTask subTask = subTasks.get(subKey);
            if (subTask != null) {
                subTask.destroy();
            }
        }
        if (subTasks.size() == 0) {
            for (AdItem item: ownedItems) {
                if (item != null) {
                    item.destroy(mContext);
                }
            }
        }
        // Clearing these drops the task's hold on the caller's listener and Context.
        mListener = null;
        mContext = null;
    }

    /**
     * Only sub tasks are resumed; this task itself does nothing on resume.
     */
    public void onResume() {
        for (String subKey: subTasks.keySet()) {
            BaseTask subTask = subTasks.get(subKey);
            if (subTask != null) {
                subTask.onResume();
            }
        }
    }

    /**
     * Before any load this returns true, because finished starts true.
     */
    public boolean isFinished(){
        return (finished || closed);
    }

}
