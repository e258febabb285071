/*
 * Maps full-screen video AdAction codes 80 to 87 onto FSVideoActionListener callbacks, and 82 or
 * any other code falls through the switch with no call. The listener lives in a public field and
 * may be null, in which case events are dropped. Only code 81 passes the event's error along.
 */
package com.jalmelio.orex.gold;

import com.jalmelio.orex.open.FSVideoActionListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;

public class FSVideoAdapter implements AdActionListener {
    public FSVideoActionListener listener;

    public FSVideoAdapter(FSVideoActionListener listener) {
        this.listener = listener;
    }

    public void a(AdAction e) {
        if (e == null) return;
        // Codes are not in callback order: 83 is video completion, while 86 and 87 are skip and
        // close.
        switch (e.mType) {
            case 80:
                if (listener != null)
                    listener.onAdLoaded();
                break;
            case 81:
                if (listener != null)
                    listener.onAdFailed(e.mError);
                break;
            case 84:
                if (listener != null)
                    listener.onAdExposed();
                break;
            case 85:
                if (listener != null)
                    listener.onAdClicked();
                break;
            case 83:
                if (listener != null)
                    listener.onVideoCompleted();
                break;
            case 86:
                if (listener != null)
                    listener.onAdSkiped();
                break;
            case 87:
                if (listener != null)
                    listener.onAdClosed();
                break;
        }
    }

    public void l(AdActionListener actionListener) {
    }
}
