package com.jalmelio.orex.gold;

import com.jalmelio.orex.open.GoldListenerV2;
import com.jalmelio.orex.open.GoldNativeV2;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;

/**
 * Uses the same scheme as GoldFeedAdapter, 20 lower. 50 and 51 are click and exposure, and 54 to
 * 57 are pause, start, complete and error. The payload must be a GoldNativeV2 or null, or the
 * cast throws.
 */
public class GoldNativeV2Adapter implements AdActionListener {
    public GoldListenerV2 listener;

    public GoldNativeV2Adapter(GoldListenerV2 listener) {
        this.listener = listener;
    }

    public void a(AdAction e) {
        if (e == null) return;
        switch (e.mType) {
            case 51:
                if (listener != null)
                    listener.onAdExposed((GoldNativeV2) e.mData);
                break;
            case 50:
                if (listener != null)
                    listener.onAdClicked((GoldNativeV2) e.mData);
                break;
            case 55:
                if (listener != null)
                    listener.onVideoStart((GoldNativeV2) e.mData);
                break;
            case 54:
                if (listener != null)
                    listener.onVideoPause((GoldNativeV2) e.mData);
                break;
            case 56:
                if (listener != null)
                    listener.onVideoComplete((GoldNativeV2) e.mData);
                break;
            case 57:
                if (listener != null)
                    listener.onVideoError((GoldNativeV2) e.mData, e.mError);
                break;
        }
    }

    public void l(AdActionListener actionListener) {
    }
}
