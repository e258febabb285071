/*
 * Loads native items through a GoldLoader that the constructor creates once and every load reuses.
 * Each load stores the listener, wraps it in a new GoldNativeV2Adapter as the task's action
 * listener, sets rc and starts loading. The completion callback keeps only GoldNativeV2 items and
 * reports them, or a failure, to the stored listener.
 */
package com.jalmelio.orex.open;

import android.content.Context;

import com.jalmelio.orex.gold.GoldNativeV2Adapter;
import com.jalmelio.orex.gold.loader.GoldLoader;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdItem;

import java.util.ArrayList;

public class GoldFactory {
    public BaseTask mTask;
    public GoldListenerV2 mListener;
    public Context mContext;

    public GoldFactory(Context context) {
        // With a null context mTask stays null, so load, onResume and onDestroy then do nothing.
        if (context == null) return;
        mContext = context;
        mTask = new GoldLoader(mContext, "n", new TaskDoneListener() {
            @Override
            public void onTaskDone(BaseTask task) {
                if (task == null) return;
                task.closeTask();
                // Items that exist but include no GoldNativeV2 produce goldLoaded with an empty
                // list, not loadFail.
                if (task.getData() != null && task.getData().size() > 0) {
                    ArrayList<GoldNativeV2> list = new ArrayList<>();
                    for (AdItem data : task.getData()) {
                        if (data instanceof GoldNativeV2) {
                            list.add((GoldNativeV2) data);
                        }
                    }
                    if (mListener != null) {
                        mListener.goldLoaded(list);
                    }
                } else {
                    if (mListener != null) {
                        mListener.loadFail(task.getError() == null ? new AdErrorInfo() : task.getError());
                    }
                }
            }
        });
    }

    public void load(String place, GoldListenerV2 listener) {
        // Defaults rc to 0.
        load(place, 0, listener);
    }


    public void load(String place, int rc, GoldListenerV2 listener) {
        if (mTask == null) return;
        mListener = listener;
        mTask.setActionListener(new GoldNativeV2Adapter(mListener));
        mTask.setRc(rc);
        mTask.loadData(place);
    }

    public void onResume() {
        if (mTask != null) {
            mTask.onResume();
        }
    }

    public void onDestroy() {
        if (mTask != null) {
            mTask.destroy();
        }
    }
}
