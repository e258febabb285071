/*
 * Loads template items through a GoldModLoader sized by an AdSpecs. The loader is created on the
 * first load and reused after that. Its completion callback keeps only GoldMod items and reports
 * them, or a failure, to mListener.
 */
package com.jalmelio.orex.open;

import android.content.Context;

import com.jalmelio.orex.gold.GoldModAdapter;
import com.jalmelio.orex.gold.module.templet.GoldModLoader;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdItem;

import java.util.ArrayList;

public class GoldModFactory {
    public GoldModLoader mLoader;
    /** The listener of the latest load, which the result callback tells. */
    public ModActionListener mListener;
    public Context mContext;
    public AdSpecs mSpec;

    public GoldModFactory(Context context, AdSpecs spec) {
        this.mContext = context;
        mSpec = spec;
    }

    public void load(String place, ModActionListener listener) {
        load(place, 0, listener);
    }

    /**
     * The listener goes into both the adapter and the result callback, and each call replaces it
     * in both.
     */
    public void load(String place, int rc, ModActionListener listener) {
        // Without a context nothing happens and no loader is created.
        if (mContext == null) return;
        mListener = listener;
        // A fresh adapter is made on each call; on the first call it is both passed to the
        // constructor and assigned below.
        GoldModAdapter adapter = new GoldModAdapter(listener);
        if (mLoader == null) {
            // mSpec must be non-null here, and mSpec.t is read only at this point, so reassigning
            // mSpec after the first load does not reach the loader.
            mLoader = new GoldModLoader(mContext, mSpec.t, adapter, new TaskDoneListener() {
                @Override
                public void onTaskDone(BaseTask task) {
                    if (task == null) return;
                    task.closeTask();
                    // If items exist but none is a GoldMod, goldLoaded receives an empty list
                    // instead of loadFail being called.
                    if (task.getData() != null && task.getData().size() > 0) {
                        ArrayList<GoldMod> list = new ArrayList<>();
                        for (AdItem data : task.getData()) {
                            if (data instanceof GoldMod) {
                                list.add((GoldMod) data);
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
        mLoader.adListener = adapter;
        mLoader.setRc(rc);
        mLoader.loadData(place);
    }


    public void onDestroy() {
        if (mLoader != null) {
            mLoader.destroy();
        }
    }
}
