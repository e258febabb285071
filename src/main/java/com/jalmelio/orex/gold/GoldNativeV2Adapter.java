package com.jalmelio.orex.gold;

import com.jalmelio.orex.open.GoldListenerlv2;
import com.jalmelio.orex.open.GoldNativelv2;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;

/**
 * Uses the same scheme as GoldFeedAdapter, 20 lower. 50 and 51 are click and exposure, and 54 to
 * 57 are pause, start, complete and error. The payload must be a GoldNativelv2 or null, or the
 * cast throws.
 */
public class GoldNativeV2Adapter implements AdActionListener {
    public GoldListenerlv2 listener;

    public GoldNativeV2Adapter(GoldListenerlv2 listener) {
        this.listener = listener;
    }

    public void a(AdAction e) {
        if (e == null) return;
        switch (e.mType) {
            case 51:
                if (listener != null)
                    listener.onAdExposed((GoldNativelv2) e.mData);
                break;
            case 50:
                if (listener != null)
                    listener.onAdClicked((GoldNativelv2) e.mData);
                break;
            case 55:
                if (listener != null)
                    listener.onVideoStart((GoldNativelv2) e.mData);
                break;
            case 54:
                if (listener != null)
                    listener.onVideoPause((GoldNativelv2) e.mData);
                break;
            case 56:
                if (listener != null)
                    listener.onVideoComplete((GoldNativelv2) e.mData);
                break;
            case 57:
                if (listener != null)
                    listener.onVideoError((GoldNativelv2) e.mData, e.mError);
                break;
        }
    }

    public void l(AdActionListener actionListener) {
    }
}
