/*
 * Relays banner events from the ad layer to a BannerActionListener held in a public field, so the
 * target can be swapped after construction, and a null listener makes every event a no-op. Each
 * AdAction reaches at most one callback, and the event's error object is forwarded only for code
 * 21.
 */
package com.jalmelio.orex.gold;

import com.jalmelio.orex.open.BannerActionListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;

/**
 * Turns AdAction events into BannerActionListener calls. Codes other than 20, 23 and 21 are dropped
 * without any callback.
 */
public class BannerAdapter implements AdActionListener {
    public BannerActionListener listener;

    public BannerAdapter(BannerActionListener listener) {
        this.listener = listener;
    }

    public void a(AdAction e) {
        if (e == null) return;
        switch (e.mType) {
            case 20:
                if (listener != null)
                    listener.onAdPresented();
                break;
            case 23:
                if (listener != null)
                    listener.onClicked();
                break;
            case 21:
                if (listener != null)
                    listener.onAdFailed(e.mError);
                break;
        }

    }

    public void l(AdActionListener actionListener) {
    }
}
