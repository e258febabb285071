/*
 * Receives the SplashLoader's result for FsVideoAd and starts a model for each usable entity, or
 * ends the round at once when there are no entities.
 */
package com.jalmelio.orex.gold.module.fsvideo;

import android.app.Activity;

import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.ReflectUtils;

import java.util.List;

public class FsVideoLoadListener implements TaskDoneListener {
    public final FsVideoAd ad;

    public FsVideoLoadListener(FsVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onTaskDone(BaseTask task) {
        List<AdEntity> results = task.getEntities();
        AdModel model = null;
        if (null != results && results.size() > 0) {
            for (AdEntity entity : results) {
                model = null;
                // Only entities with pft 6 get a model, built by a static method called through
                // reflection; other entities, and null results, are skipped.
                if (entity.p.pft == 6) {
                    model = (AdModel) ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E", null, "f", new Class<?>[]{Activity.class, AdEntity.class}, ad.activity, entity);
                }
                // If results exist but none of them builds a model, nothing loads and the round
                // ends only at the 5000 ms timeout.
                if (model == null)
                    continue;
                ad.adsByEntity.put(entity, model);
                model.setActionListener(ad);
                model.loadAd();
            }
        } else {
            // Null or empty results end the round here: the timeout is cancelled and listener gets
            // 81 with the loader's error, or an empty AdErrorInfo.
            ad.finished = true;
            if (ad.handler != null)
                ad.handler.removeMessages(0x0515);
            if (ad.loader != null){
                ad.error = ad.loader.getError();
            }
            if (ad.listener != null)
                ad.listener.a(AdAction.createFrom(81).setError(ad.error != null ? ad.error : new AdErrorInfo()));
        }
    }
}
