package com.jalmelio.orex.gold;

import com.jalmelio.orex.open.RewardActionListener;
import com.beldalin.ad.view.A;
import com.beldalin.ad.view.AE;
import com.beldalin.ad.view.AL;

/**
 * Maps codes 40 to 48 onto RewardActionListener. Codes 42 and 43 have no case and are dropped.
 */
public class RewardAdapter implements AL {
    public RewardActionListener listener;

    public RewardAdapter(RewardActionListener l) {
        this.listener = l;
    }

    public void a(A t) {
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
            case 48:
                if (listener != null)
                    listener.onRewards();
                break;
            case 47:
                if (listener != null)
                    listener.onAdClosed();
                break;
            // t.mError is ignored here. The listener always gets a fixed AE with code 103, so it
            // never sees the underlying error.
            case 46:
                if (listener != null)
                    listener.onAdError(new AE(103, "VIDEO PLAY ERROR !"));
                break;
        }
    }

    public void l(AL actionListener) {
    }
}
