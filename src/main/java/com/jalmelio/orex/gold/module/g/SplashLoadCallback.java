package com.jalmelio.orex.gold.module.g;

import com.beldalin.task.BT;
import com.beldalin.task.TL;
import com.beldalin.ad.view.A;
import com.beldalin.ad.view.AE;
import com.beldalin.ad.view.BE;

import java.util.List;

/**
 * Receives the splash data result and starts trying entities from the first one.
 */
public class SplashLoadCallback implements TL {

    public final SplashAdLoader owner;

    public SplashLoadCallback(SplashAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void tcb(BT task) {
        List<BE> list = task.getEntities();

        if (list != null && list.size() > 0) {
            // Replaces the entity list and resets index so that the attempts begin at the first
            // entity of this result.
            owner.entities = list;
            owner.index = -1;
            owner.showNextEntity(list);
        } else {
            // A null or empty list ends the splash at once with the data loader's error or a
            // default one.
            owner.finished = true;
            if (owner.timeoutHandler != null) {
                owner.timeoutHandler.removeMessages(1088);
            }

            if (owner.dataLoader != null) {
                owner.error = owner.dataLoader.getError();
            }

            if (owner.callback != null) {
                owner.callback.a(new A().setType(11).setError(owner.error == null ? new AE() : owner.error));
            }
        }
    }
}
