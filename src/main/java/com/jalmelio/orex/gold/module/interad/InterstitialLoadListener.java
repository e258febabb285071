package com.jalmelio.orex.gold.module.interad;

import android.app.Activity;

import com.beldalin.task.BT;
import com.beldalin.task.TL;
import com.beldalin.ad.view.A;
import com.beldalin.ad.view.AE;
import com.beldalin.ad.view.BE;
import com.beldalin.ad.view.BM;
import com.beldalin.ad.view.RE;
import com.beldalin.operob.o.Olog;

import java.util.List;

/**
 * Turns loaded entities into interstitial ads and starts each one; their results come back through
 * InterstitialAd.a.
 */
public class InterstitialLoadListener implements TL {

    public final InterstitialAd ad;

    public InterstitialLoadListener(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void tcb(BT task) {
        List<BE> results = task.getEntities();
        BM b = null;
        if (null != results && results.size() > 0) {
            for (BE m : results) {
                b = null;
                // pft 6 and pft 1 use different reflective factories, and other pft values create
                // no ad; if no ad is created at all, only the 0x04B1 timeout ends the round.
                switch (m.p.pft) {
                    case 6:
                        b = (BM) RE.invokeNoException("com.jalmelio.orex.t.o.E", null, "i", new Class<?>[]{Activity.class, BE.class}, ad.activity, m);
                        break;
                    case 1:
                        b = (BM) RE.invokeNoException("com.jalmelio.orex.g.o.E", null, "i", new Class<?>[]{Activity.class, BE.class}, ad.activity, m);
                        break;
                    default:
                        break;
                }
                if (b == null)
                    continue;
                ad.adsByEntity.put(m, b);
                b.setActionListener(ad);
                b.loadAd();
            }
        } else {
            Olog.openLog("INTERAD LOAD NULL======>");
            // Null or empty results finish at once: the timeout is cancelled and 62 goes to
            // listener with the loader's error, or an empty AE.
            ad.finished = true;
            if (ad.handler != null) {
                ad.handler.removeMessages(0x04B1);
            }
            if (ad.loader != null) {
                ad.error = ad.loader.getError();
            }
            if (ad.listener != null) {
                ad.listener.a(A.createFrom(62).setError(ad.error != null ? ad.error : new AE()));
            }
        }
    }
}
