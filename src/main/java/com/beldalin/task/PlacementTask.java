/*
 * Clears data, flags and error before a load. Subclasses add the loading itself after calling
 * this.
 */
package com.beldalin.task;

import android.content.Context;

/** A task that loads by type code t; each load starts from a clean state. */
public abstract class PlacementTask extends BaseTask {
    public String t = "";

    public PlacementTask(Context context, TaskDoneListener listener) {
        super(context, listener);
    }

    @Override
    public void loadData(Object placement) {
        adItems.clear();
        finished = false;
        closed = false;
        loadError = null;
    }
}
