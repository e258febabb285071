/*
 * Receives the loaded entity list for a splash round. A non-empty list replaces the loader's
 * entities, resets the index to -1 and starts showing from the first entity. A null or empty list
 * ends the round at once and cancels the timeout. It then reports type 11 with the data loader's
 * error, or with an empty AdErrorInfo when there is none.
 */
package com.jalmelio.orex.gold.module.g;

import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;

import java.util.List;

public class SplashLoadCallback implements TaskDoneListener {

    public final SplashAdLoader owner;

    public SplashLoadCallback(SplashAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskDone(BaseTask task) {
        List<AdEntity> list = task.getEntities();

        if (list != null && list.size() > 0) {
            owner.entities = list;
            owner.index = -1;
            owner.showNextEntity(list);
        } else {
            owner.finished = true;
            if (owner.timeoutHandler != null) {
                owner.timeoutHandler.removeMessages(1088);
            }

            if (owner.dataLoader != null) {
                owner.error = owner.dataLoader.getError();
            }

            if (owner.callback != null) {
                owner.callback.a(new AdAction().setType(11).setError(owner.error == null ? new AdErrorInfo() : owner.error));
            }
        }
    }
}
