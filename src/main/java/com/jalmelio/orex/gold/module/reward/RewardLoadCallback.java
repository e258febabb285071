package com.jalmelio.orex.gold.module.reward;

import android.app.Activity;

import com.beldalin.task.BT;
import com.beldalin.task.TL;
import com.beldalin.ad.view.A;
import com.beldalin.ad.view.AE;
import com.beldalin.ad.view.BE;
import com.beldalin.ad.view.BM;
import com.beldalin.ad.view.RE;

import java.util.List;

/**
 * Receives the data loader's result for a reward round and starts one ad for each returned entity.
 */
public class RewardLoadCallback implements TL {

    public final RewardAdLoader owner;

    public RewardLoadCallback(RewardAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void tcb(BT task) {
        List<BE> list = task.getEntities();

        if (list != null && list.size() > 0) {
            for (BE entity : list) {
                BM ad = null;
                // the platform's reward ad is created by reflection, chosen by platform type
                switch (entity.p.pft) {
                    case 1:
                        ad = (BM) RE.invokeNoException("com.jalmelio.orex.g.o.E", null, "r", new Class[]{Activity.class, BE.class}, owner.activity, entity);
                        break;
                    case 6:
                        ad = (BM) RE.invokeNoException("com.jalmelio.orex.t.o.E", null, "r", new Class[]{Activity.class, BE.class}, owner.activity, entity);
                        break;
                    case 8:
                        ad = (BM) RE.invokeNoException("com.jalmelio.orex.k.o.E", null, "r", new Class[]{Activity.class, BE.class}, owner.activity, entity);
                        break;
                }

                // Entities with any other platform type, or whose creation returns null, are
                // skipped. If none is created, only the timeout ends the round.
                if (ad != null) {
                    // Stored before loadAd so that a type 40 report from this ad can be found in
                    // owner.ads.
                    owner.ads.put(entity, ad);
                    ad.setActionListener(owner);
                    ad.loadAd();
                }
            }
        } else {
            // A null or empty list ends the round at once. The timeout is cancelled and the data
            // loader's error, or a default one, goes to the callback.
            owner.finished = true;
            if (owner.timeoutHandler != null) {
                owner.timeoutHandler.removeMessages(1301);
            }

            if (owner.dataLoader != null) {
                owner.error = owner.dataLoader.getError();
            }

            if (owner.callback != null) {
                owner.callback.a(new A().setType(41).setError(owner.error == null ? new AE() : owner.error));
            }
        }
    }
}
