/*
 * Translates reward-video AdAction codes into RewardActionListener callbacks. Codes 40, 41 and 44
 * to 48 each map to one callback, while 42, 43 and others are ignored, as is every event while the
 * public listener field is null. Code 41 forwards the event's own error, while playback errors
 * take the fixed path under 46.
 */
package com.jalmelio.orex.gold;

import com.jalmelio.orex.open.RewardActionListener;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdActionListener;

public class RewardAdapter implements AdActionListener {
    public RewardActionListener listener;

    public RewardAdapter(RewardActionListener l) {
        this.listener = l;
    }

    public void a(AdAction t) {
        if (t == null) return;
        switch (t.mType) {
            case 40:
                if (listener != null)
                    listener.onAdLoaded();
                break;
            case 41:
                if (listener != null)
                    listener.onAdFailed(t.mError);
                break;
            case 44:
                if (listener != null)
                    listener.onAdExposed();
                break;
            case 45:
                if (listener != null)
                    listener.onAdClicked();
                break;
            // Each 48 event calls onRewards again; no count, and no order against the close code
            // 47, is tracked here.
            case 48:
                if (listener != null)
                    listener.onRewards();
                break;
            case 47:
                if (listener != null)
                    listener.onAdClosed();
                break;
            // t.mError is ignored here. The listener always gets a fixed AdErrorInfo with code 103, so it
            // never sees the underlying error.
            case 46:
                if (listener != null)
                    listener.onAdError(new AdErrorInfo(103, "VIDEO PLAY ERROR !"));
                break;
        }
    }

    public void l(AdActionListener actionListener) {
    }
}
