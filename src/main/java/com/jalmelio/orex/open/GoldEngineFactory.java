/*
 * Loads search-engine items for a place and hands them to a GoldEngineListener. The
 * SearchEngineLoader is built on the first load and reused after that. Its completion callback
 * filters the task's items to GoldEngine and reports either that list or a failure to whichever
 * listener the latest load stored.
 */
package com.jalmelio.orex.open;

import android.content.Context;

import com.jalmelio.orex.gold.engine.SearchEngineLoader;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdItem;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;

import java.util.ArrayList;

public class GoldEngineFactory {
    public SearchEngineLoader mLoader;
    public GoldEngineListener mListener;
    public Context mContext;

    public GoldEngineFactory(Context context) {
        mContext = context;
    }


    /**
     * mListener is overwritten before loading, so a result from an earlier load that is still
     * running reaches the newest listener.
     */
    public void load(String place, GoldEngineListener listener) {
        mListener = listener;
        if (mLoader == null) {
            mLoader = new SearchEngineLoader(mContext, new TaskDoneListener() {
                @Override
                public void onTaskDone(BaseTask task) {
                    if (task == null) return;
                    task.closeTask();
                    // If items exist but none is a GoldEngine, engineLoaded still fires, with an
                    // empty list.
                    if (task.getData() != null && task.getData().size() > 0) {
                        ArrayList<GoldEngine> list = new ArrayList<>();
                        for (AdItem data : task.getData()) {
                            if (data instanceof GoldEngine) {
                                list.add((GoldEngine) data);
                            }
                        }
                        if (mListener != null) {
                            mListener.engineLoaded(list);
                        }
                    } else {
                        if (mListener != null) {
                            // A task that failed without recording an error still yields a
                            // non-null AdErrorInfo.
                            mListener.loadFail(task.getError() == null ? new AdErrorInfo() : task.getError());
                        }
                    }
                }
            });
        }
        mLoader.loadData(place);
    }


    public void onDestroy() {
        if (mLoader != null) {
            mLoader.destroy();
        }
    }
}
