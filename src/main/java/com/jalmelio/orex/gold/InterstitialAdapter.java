/*
 * Maps interstitial AdAction codes 60 to 64 onto InterActionListener callbacks, one callback per
 * event, and ignores any other code. Only code 62 forwards the event's error. Codes do not follow
 * lifecycle order: 64 is loaded, 60 shown, 61 clicked and 63 dismissed. A null listener in the
 * public field turns every event into a no-op.
 */
package com.jalmelio.orex.gold;

import com.jalmelio.orex.open.InterActionListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;

public class InterstitialAdapter implements AdActionListener {
    public InterActionListener listener;

    public InterstitialAdapter(InterActionListener listener) {
        this.listener = listener;
    }

    public void a(AdAction e) {
        if (e == null) return;
        switch (e.mType) {
            case 64:
                if (listener != null)
                    listener.onAdLoaded();
                break;
            case 62:
                if (listener != null)
                    listener.onAdFailed(e.mError);
                break;
            case 60:
                if (listener != null)
                    listener.onAdShown();
                break;
            case 61:
                if (listener != null)
                    listener.onAdClicked();
                break;
            case 63:
                if (listener != null)
                    listener.onAdDismiss();
                break;
        }
    }

    public void l(AdActionListener actionListener) {
    }
}
