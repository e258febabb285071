/*
 * Loads feed items through a FeedLoader that the constructor builds once and every load reuses.
 * Each load replaces the listener and the GoldFeedAdapter set on the task, sets rc and starts
 * loading. The completion callback keeps only GoldFeed items and passes them, or a failure, to the
 * listener of the latest load.
 */
package com.jalmelio.orex.open;

import android.app.Activity;
import android.content.Context;

import com.jalmelio.orex.gold.GoldFeedAdapter;
import com.jalmelio.orex.gold.module.feed.FeedLoader;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdItem;

import java.util.ArrayList;

public class GoldFeedFactory {
    public BaseTask mTask;
    public GoldFeedListener mListener;
    public Context mContext;

    public GoldFeedFactory(Context context) {
        // A null context leaves mTask null, which makes load and onDestroy no-ops.
        if (context == null) return;
        mContext = context;
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        mTask = new FeedLoader((Activity) context, "sv", new TaskDoneListener() {
            @Override
            public void onTaskDone(BaseTask task) {
                if (task == null) return;
                task.closeTask();
                if (task.getData() != null && task.getData().size() > 0) {
                    ArrayList<GoldFeed> list = new ArrayList<>();
                    for (AdItem data : task.getData()) {
                        if (data instanceof GoldFeed) {
                            list.add((GoldFeed) data);
                        }
                    }
                    if (mListener != null) {
                        mListener.goldLoaded(list);
                    }
                } else {
                    if (mListener != null) {
                        // When the task holds no items, the listener gets the task's error or, if
                        // there is none, a new AdErrorInfo.
                        mListener.loadFail(task.getError() == null ? new AdErrorInfo() : task.getError());
                    }
                }
            }
        });
    }

    public void load(String place, GoldFeedListener listener) {
        load(place, 0, listener);
    }

    public void load(String place, int rc, GoldFeedListener listener) {
        if (mTask == null) return;
        mListener = listener;
        mTask.setActionListener(new GoldFeedAdapter(mListener));
        mTask.setRc(rc);
        mTask.loadData(place);
    }

    public void onDestroy() {
        if (mTask != null) {
            mTask.destroy();
        }
    }
}
