/*
 * A GridLayoutManager whose layout pass catches IndexOutOfBoundsException, logs it as a warning
 * and returns, leaving the children as they were. Other exceptions still propagate.
 */
package com.nb.finger.magic.view.recycler;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that survives RecyclerView's inconsistency error when the list changes during a layout
 * pass (ads are inserted while pages arrive): that layout is skipped, and the next one catches up.
 */
public class FixedGridLayoutManager extends GridLayoutManager {
    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // The catch covers the whole pass, so a layout that fails partway is not retried
            // within this call.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("FixedGridLayoutManager", "layout skipped", e);
        }
    }
}
