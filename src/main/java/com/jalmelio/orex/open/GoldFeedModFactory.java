package com.jalmelio.orex.open;

import android.content.Context;

import com.jalmelio.orex.gold.GoldModAdapter;
import com.jalmelio.orex.gold.module.feed2.FeedLoader;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdItem;

import java.util.ArrayList;

public class GoldFeedModFactory {
    public FeedLoader mLoader;
    /** The listener of the latest load, which the result callback tells. */
    public ModActionListener mListener;

    public Context mContext;
    public AdSpecs mSpec;

    public GoldFeedModFactory(Context context, AdSpecs spec) {
        this.mContext = context;
        mSpec = spec;
    }

    public void load(String place, ModActionListener listener) {
        load(place, 0, listener);
    }

    /**
     * The loader is created on the first call only; its result callback tells the listener of the
     * latest call. mSpec must be non-null when the loader is first created.
     */
    public void load(String place, int rc, ModActionListener listener) {
        if (mContext == null) return;
        mListener = listener;
        if (mLoader == null) {
            mLoader = new FeedLoader(mContext, mSpec.t, "sv", new TaskDoneListener() {
                @Override
                public void onTaskDone(BaseTask task) {
                    if (task == null) return;
                    task.closeTask();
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
        // Replaced on every call, like the listener the result callback tells.
        mLoader.setActionListener(new GoldModAdapter(listener));
        mLoader.setRc(rc);
        mLoader.loadData(place);
    }

    public void onDestroy() {
        if (mLoader != null) {
            mLoader.destroy();
        }
    }
}
