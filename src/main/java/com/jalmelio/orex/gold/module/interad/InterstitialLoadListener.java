/*
 * Receives the SplashLoader's result for InterstitialAd and starts a model for each entity whose
 * pft maps to a known builder. With no results, it ends the round at once.
 */
package com.jalmelio.orex.gold.module.interad;

import android.app.Activity;

import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.ReflectUtils;
import com.beldalin.operob.o.Olog;

import java.util.List;

public class InterstitialLoadListener implements TaskDoneListener {

    public final InterstitialAd ad;

    public InterstitialLoadListener(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onTaskDone(BaseTask task) {
        List<AdEntity> results = task.getEntities();
        AdModel model = null;
        if (null != results && results.size() > 0) {
            for (AdEntity entity : results) {
                model = null;
                // pft picks the class whose static method "i" is called through reflection: 6 and
                // 1 each name a class, and any other value leaves model null.
                switch (entity.p.pft) {
                    case 6:
                        model = (AdModel) ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E", null, "i", new Class<?>[]{Activity.class, AdEntity.class}, ad.activity, entity);
                        break;
                    case 1:
                        model = (AdModel) ReflectUtils.invokeNoException("com.jalmelio.orex.g.o.E", null, "i", new Class<?>[]{Activity.class, AdEntity.class}, ad.activity, entity);
                        break;
                    default:
                        break;
                }
                // A null model skips the entity. If every entity is skipped, the round ends only
                // through the 5000 ms timeout in InterstitialAd.
                if (model == null)
                    continue;
                // The entry must be in the map before the model's loadAd runs, since
                // InterstitialAd.a drops a success whose entity is missing from the map.
                ad.adsByEntity.put(entity, model);
                model.setActionListener(ad);
                model.loadAd();
            }
        } else {
            Olog.openLog("INTERAD LOAD NULL======>");
            // Null or empty results finish at once: the timeout is cancelled and 62 goes to
            // listener with the loader's error, or an empty AdErrorInfo.
            ad.finished = true;
            if (ad.handler != null) {
                ad.handler.removeMessages(0x04B1);
            }
            if (ad.loader != null) {
                ad.error = ad.loader.getError();
            }
            if (ad.listener != null) {
                ad.listener.a(AdAction.createFrom(62).setError(ad.error != null ? ad.error : new AdErrorInfo()));
            }
        }
    }
}
