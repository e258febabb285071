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
    public int to = 3000;
    public Map<String, BaseTask> ts = new HashMap<>();
    public List<AdItem> ad = new ArrayList<>();
    public Context mContext;
    public List<AdItem> ds = new ArrayList<>();

    public int rc = 0;
    public AdSize at;
    public AdErrorInfo ce;
    public AdActionListener aListener;
    public FillEvent fe;
    public TaskDoneListener mListener;

    public BaseTask(Context context, TaskDoneListener listener) {
        mListener = listener;
        mContext = context;
    }

    public abstract String getType();

    public abstract void loadData(Object obj);

    public List<AdEntity> getEntities() {
        List<AdEntity> entities = new ArrayList<>();
        if (ds.size() <= 0) {
            return entities;
        }
        for (AdItem d : ds) {
            if (d instanceof AdEntity) {
                entities.add((AdEntity)d);
            }
        }
        return entities;
    }

    public void clearData() { ds.clear();}
    /**
     * Marks the task closed. With no data and no error yet, a 102 timeout error is recorded. This
     * guarantees ce is non-null in the zero-count branch below.
     */
    public void closeTask() {

        closed = true;
        if (ds.size() < 1 && ce == null) {
            ce = new AdErrorInfo(102, "LOAD DATA TIMEOUT !");
        }
        if (this instanceof EntityTask) {
            if (ds.size() > 0) {
                if (fe != null) {
                    // EntityTask tasks report the item count, or 0 with the error message, through fe.
                    fe.post(mContext, ds.size(), "");
                }
            } else {
                if (fe != null) {
                    fe.post(mContext, 0, ce.getErrorMessage());
                }
            }
        }
    }

    public int getTimeout() {
        return to;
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
        return ds;
    }
    public AdErrorInfo getError() {return this.ce;}
    /**
     * Sub tasks are destroyed recursively. This task's own ad items are destroyed only when it has
     * no sub tasks. Listener and context are cleared afterwards.
     */
    public void destroy() {
        for (String subKey: ts.keySet()) {
            BaseTask subTask = ts.get(subKey);
            if (subTask != null) {
                subTask.destroy();
            }
        }
        if (ts.size() == 0) {
            for (AdItem item: ad) {
                if (item != null) {
                    item.destroy(mContext);
                }
            }
        }
        mListener = null;
        mContext = null;
    }

    public void onResume() {
        for (String subKey: ts.keySet()) {
            BaseTask subTask = ts.get(subKey);
            if (subTask != null) {
                subTask.onResume();
            }
        }
    }

    public boolean isFinished(){
        return (finished || closed);
    }

}
