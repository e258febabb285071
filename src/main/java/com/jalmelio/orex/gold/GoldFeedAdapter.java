/*
 * Forwards feed-ad AdAction events to a GoldFeedListener, passing the event payload cast to
 * GoldFeed. Handled codes are 70, 71 and 74 to 77, so 72, 73 and any others get no callback. A
 * null listener, held in a public field, silences all events.
 */
package com.jalmelio.orex.gold;

import com.jalmelio.orex.open.GoldFeed;
import com.jalmelio.orex.open.GoldFeedListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;

public class GoldFeedAdapter implements AdActionListener {
    public GoldFeedListener listener;

    public GoldFeedAdapter(GoldFeedListener listener) {
        this.listener = listener;
    }

    public void a(AdAction e) {
        if (e == null) return;
        switch (e.mType) {
            case 71:
                // The cast runs only when a listener exists. A payload that is not a GoldFeed
                // throws ClassCastException out of a, while a null payload reaches the listener as
                // null.
                if (listener != null)
                    listener.onAdExposed((GoldFeed) e.mData);
                break;
            case 70:
                if (listener != null)
                    listener.onAdClicked((GoldFeed) e.mData);
                break;
            case 75:
                if (listener != null)
                    listener.onVideoStart((GoldFeed) e.mData);
                break;
            case 74:
                if (listener != null)
                    listener.onVideoPause((GoldFeed) e.mData);
                break;
            case 76:
                if (listener != null)
                    listener.onVideoComplete((GoldFeed) e.mData);
                break;
            case 77:
                if (listener != null)
                    listener.onVideoError((GoldFeed) e.mData, e.mError);
                break;
        }
    }

    public void l(AdActionListener actionListener) {
    }
}
