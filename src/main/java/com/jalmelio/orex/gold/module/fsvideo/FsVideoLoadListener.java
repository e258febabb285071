package com.jalmelio.orex.gold.module.fsvideo;

import android.app.Activity;

import com.beldalin.task.BT;
import com.beldalin.task.TL;
import com.beldalin.ad.view.A;
import com.beldalin.ad.view.AE;
import com.beldalin.ad.view.BE;
import com.beldalin.ad.view.BM;
import com.beldalin.ad.view.RE;

import java.util.List;

public class FsVideoLoadListener implements TL {
    public final FsVideoAd ad;

    public FsVideoLoadListener(FsVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void tcb(BT task) {
        List<BE> results = task.getEntities();
        BM b = null;
        if (null != results && results.size() > 0) {
            for (BE m : results) {
                b = null;
                // Only pft 6 entities get an ad; if none is created, nothing is reported until the
                // 0x0515 timeout.
                if (m.p.pft == 6) {
                    b = (BM) RE.invokeNoException("com.jalmelio.orex.t.o.E", null, "f", new Class<?>[]{Activity.class, BE.class}, ad.activity, m);
                }
                if (b == null)
                    continue;
                ad.adsByEntity.put(m, b);
                b.setActionListener(ad);
                b.loadAd();
            }
        } else {
            // Null or empty results end the round at once with the loader's error and cancel the
            // timeout.
            ad.finished = true;
            if (ad.handler != null)
                ad.handler.removeMessages(0x0515);
            if (ad.loader != null){
                ad.error = ad.loader.getError();
            }
            if (ad.listener != null)
                ad.listener.a(A.createFrom(81).setError(ad.error != null ? ad.error : new AE()));
        }
    }
}
