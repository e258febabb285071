/*
 * Forwards AdAction events for GoldMod ads to a ModActionListener, each with its payload cast to
 * GoldMod. Every code from 30 to 37 has a callback: click and exposure, render success and
 * failure, then video pause, start, complete and error. Other codes and a null listener produce no
 * call.
 */
package com.jalmelio.orex.gold;

import com.jalmelio.orex.open.GoldMod;
import com.jalmelio.orex.open.ModActionListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;

public class GoldModAdapter implements AdActionListener {
    public ModActionListener listener;

    public GoldModAdapter(ModActionListener listener) {
        this.listener = listener;
    }

    public void a(AdAction e) {
        if (e == null) return;
        // Paired codes do not follow one rule: 31 is exposure and 30 click, while 32 is render
        // success and 33 render failure.
        switch (e.mType) {
            case 31:
                if (listener != null)
                    listener.onAdExposed((GoldMod) e.mData);
                break;
            case 30:
                if (listener != null)
                    listener.onAdClicked((GoldMod) e.mData);
                break;
            case 33:
                if (listener != null)
                    listener.onRenderFail((GoldMod) e.mData);
                break;
            case 32:
                if (listener != null)
                    listener.onRenderSuccess((GoldMod) e.mData);
                break;
            case 35:
                if (listener != null)
                    listener.onVideoStart((GoldMod) e.mData);
                break;
            case 34:
                if (listener != null)
                    listener.onVideoPause((GoldMod) e.mData);
                break;
            case 36:
                if (listener != null)
                    listener.onVideoComplete((GoldMod) e.mData);
                break;
            case 37:
                // Only the video error case also forwards e.mError. A payload that is not a
                // GoldMod makes every cast in this switch throw ClassCastException.
                if (listener != null)
                    listener.onVideoError((GoldMod) e.mData, e.mError);
                break;
        }
    }

    public void l(AdActionListener actionListener) {
    }
}
