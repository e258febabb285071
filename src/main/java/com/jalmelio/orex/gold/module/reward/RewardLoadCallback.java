/*
 * Turns the fetched entity list into reward ads. For each entity, platform type 1, 6 or 8 selects
 * a class whose static method r builds the ad by reflection. Each ad that is built is stored in
 * the loader's map, set to report to the loader and started, so all of them load at once. A null
 * or empty list ends the round, cancels the timeout and reports 41 with the data loader's error.
 */
package com.jalmelio.orex.gold.module.reward;

import android.app.Activity;

import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.ReflectUtils;

import java.util.List;

public class RewardLoadCallback implements TaskDoneListener {

    public final RewardAdLoader owner;

    public RewardLoadCallback(RewardAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskDone(BaseTask task) {
        List<AdEntity> list = task.getEntities();

        if (list != null && list.size() > 0) {
            // Entities of other platform types build no ad. If none builds, nothing reports back
            // and the round ends only through the 8 second timeout.
            for (AdEntity entity : list) {
                AdModel ad = null;
                // the platform's reward ad is created by reflection, chosen by platform type
                switch (entity.p.pft) {
                    case 1:
                        ad = (AdModel) ReflectUtils.invokeNoException("com.jalmelio.orex.g.o.E", null, "r", new Class[]{Activity.class, AdEntity.class}, owner.activity, entity);
                        break;
                    case 6:
                        ad = (AdModel) ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E", null, "r", new Class[]{Activity.class, AdEntity.class}, owner.activity, entity);
                        break;
                    case 8:
                        ad = (AdModel) ReflectUtils.invokeNoException("com.jalmelio.orex.k.o.E", null, "r", new Class[]{Activity.class, AdEntity.class}, owner.activity, entity);
                        break;
                }

                // The ad is put in the map before loadAd runs, because a ready report for an
                // entity missing from the map is ignored.
                if (ad != null) {
                    owner.ads.put(entity, ad);
                    ad.setActionListener(owner);
                    ad.loadAd();
                }
            }
        } else {
            owner.finished = true;
            if (owner.timeoutHandler != null) {
                owner.timeoutHandler.removeMessages(1301);
            }

            if (owner.dataLoader != null) {
                owner.error = owner.dataLoader.getError();
            }

            if (owner.callback != null) {
                owner.callback.a(new AdAction().setType(41).setError(owner.error == null ? new AdErrorInfo() : owner.error));
            }
        }
    }
}
