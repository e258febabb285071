package com.jalmelio.orex.open;

import android.content.Context;

import com.jalmelio.orex.gold.GoldModAdapter;
import com.jalmelio.orex.gold.module.feed2.FeedLoader;
import com.beldalin.task.BT;
import com.beldalin.task.TL;
import com.beldalin.ad.view.AE;
import com.beldalin.ad.view.B;

import java.util.ArrayList;

public class GoldFeedModFactory {
    public FeedLoader mLoader;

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
     * The loader is created on the first call only. Its result callback therefore keeps the
     * listener from that first call. Listeners passed later reach only the action adapter. mSpec
     * must be non-null when the loader is first created.
     */
    public void load(String place, int rc, ModActionListener listener) {
        if (mContext == null) return;
        if (mLoader == null) {
            mLoader = new FeedLoader(mContext, mSpec.t, "sv", new TL() {
                @Override
                public void tcb(BT task) {
                    if (task == null) return;
                    task.closeTask();
                    if (task.getData() != null && task.getData().size() > 0) {
                        ArrayList<GoldMod> list = new ArrayList<>();
                        for (B data : task.getData()) {
                            if (data instanceof GoldMod) {
                                list.add((GoldMod) data);
                            }
                        }
                        if (listener != null) {
                            listener.goldLoaded(list);
                        }
                    } else {
                        if (listener != null) {
                            listener.loadFail(task.getError() == null ? new AE() : task.getError());
                        }
                    }
                }
            });
        }
        // Replaced on every call, unlike the result callback captured above.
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
