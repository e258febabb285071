/*
 * Relays splash AdAction codes to a SplashActionListener: 10 presented, 11 failed with the event's
 * error, 12 dismissed and 13 clicked. Other codes, and events arriving while the public listener
 * field is null, produce no call, and a null event returns at once.
 */
package com.jalmelio.orex.gold;

import com.jalmelio.orex.open.SplashActionListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;

public class SplashAdapter implements AdActionListener {

    public SplashActionListener listener;

    public SplashAdapter(SplashActionListener listener) {
        this.listener = listener;
    }

    public void a(AdAction t) {
        if (t == null) return;

        switch (t.mType) {
            case 10:
                if (listener != null) listener.onPresented();
                break;
            case 11:
                if (listener != null) listener.onFailed(t.mError);
                break;
            case 12:
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            case 13:
                if (listener != null) listener.onClicked();
                break;
        }
    }

    public void l(AdActionListener actionListener) {
    }

}
