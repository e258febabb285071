/*
 * A task that loads around one AdEntity. loadData stores the entity and builds a fill report bound
 * to its parameters, and BaseTask.closeTask posts that report.
 */
package com.beldalin.task;

import android.content.Context;

import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.FillEvent;

public abstract class EntityTask extends BaseTask {

    public AdEntity entity;

    public EntityTask(Context context, TaskDoneListener listener) {
        super(context, listener);

    }
    /**
     * obj must be a AdEntity, otherwise the cast throws. Data, flags and error are reset, and a fresh FillEvent
     * is built from entity.p.
     */
    @Override
    public void loadData(Object obj) {
        adItems.clear();
        finished = false;
        closed = false;
        entity = (AdEntity) obj;
        loadError = null;
        fillEvent = new FillEvent(null, entity.p, "");
    }

    @Override
    public void closeTask() {
        // BaseTask.closeTask already posts the fill report for this class, so this adds no steps.
        super.closeTask();
    }
}
