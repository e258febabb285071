package com.beldalin.task;

import android.content.Context;

import com.beldalin.ad.view.AE;
import com.beldalin.ad.view.AL;
import com.beldalin.ad.view.AT;
import com.beldalin.ad.view.B;
import com.beldalin.ad.view.BE;
import com.beldalin.ad.view.FE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BT {

    /**
     * isIfd is true when either this or icd is set; BTT.loadData clears both.
     */
    public boolean ifd = true;
    // 是否关闭了
    public boolean icd = false;
    // 任务允许运行的时间
    public int to = 3000;
    public Map<String, BT> ts = new HashMap<>();
    public List<B> ad = new ArrayList<>();
    public Context mContext;
    public List<B> ds = new ArrayList<>();

    public int rc = 0;
    public AT at;
    public AE ce;
    public AL aListener;
    public FE fe;
    public TL mListener;

    public BT(Context context, TL listener) {
        mListener = listener;
        mContext = context;
    }

    public abstract String getType();

    public abstract void loadData(Object obj);

    public List<BE> getEntities() {
        List<BE> entities = new ArrayList<>();
        if (ds.size() <= 0) {
            return entities;
        }
        for (B d : ds) {
            if (d instanceof BE) {
                entities.add((BE)d);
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

        icd = true;
        if (ds.size() < 1 && ce == null) {
            ce = new AE(102, "LOAD DATA TIMEOUT !");
        }
        if (this instanceof BTT) {
            if (ds.size() > 0) {
                if (fe != null) {
                    // BTT tasks report the item count, or 0 with the error message, through fe.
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
    public void setActionListener(AL aListener) {
        this.aListener = aListener;
    }
    public void setRc(int rc) {
        this.rc = rc;
    }

    /**
     * Returns the live list, so changes by callers affect the task.
     */
    public List<B> getData() {
        return ds;
    }
    public AE getError() {return this.ce;}
    /**
     * Sub tasks are destroyed recursively. This task's own ad items are destroyed only when it has
     * no sub tasks. Listener and context are cleared afterwards.
     */
    public void destroy() {
        for (String subKey: ts.keySet()) {
            BT subTask = ts.get(subKey);
            if (subTask != null) {
                subTask.destroy();
            }
        }
        if (ts.size() == 0) {
            for (B item: ad) {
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
            BT subTask = ts.get(subKey);
            if (subTask != null) {
                subTask.onResume();
            }
        }
    }

    public boolean isIfd(){
        return (ifd || icd);
    }

}
