/*
 * Turns user events on a displayed splash ad into AdAction callbacks on the owning SplashAdLoader,
 * reached through the load listener. A click maps to 13, the first show to 10, and both skip and
 * time-over map to 12. Every owner field is null-checked because setTimeout clears container and
 * callback.
 */
package com.jalmelio.orex.splash;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.beldalin.ad.view.AdAction;
import com.beldalin.operob.o.Olog;

public class SplashInteractionListener implements TTSplashAd.AdInteractionListener {

    public final SplashLoadListener listener;

    public SplashInteractionListener(SplashLoadListener splashLoadListener) {
        listener = splashLoadListener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        Olog.openLog("PLATFORM 6 SPLASHAD AD Clicked---->");
        // c is called only while the container is still attached, and the click action is still
        // sent if only the callback remains.
        if (listener.owner.adInfo != null && listener.owner.container != null)
            listener.owner.adInfo.c(listener.owner.container, "");
        if(listener.owner.callback != null)
            listener.owner.callback.a(new AdAction().setType(13).setData(listener.owner.adInfo));
    }

    @Override
    public void onAdShow(View view, int i) {
        Olog.openLog("PLATFORM 6 SPLASHAD AD Shown---->");
        // Show is reported only while exposed is false, which SplashAdLoader sets before each load.
        if (listener.owner.adInfo != null && !listener.owner.adInfo.exposed) {
            if (listener.owner.adInfo != null && listener.owner.container != null)
                listener.owner.adInfo.e(listener.owner.container, "");
            // Posts 1 only inside the exposed check, so one load records at most the shows
            // reported before exposed becomes true.
            if (listener.owner.tracker != null)
                listener.owner.tracker.post(listener.owner.activity, 1, "");
            if (listener.owner.callback != null)
                listener.owner.callback.a(new AdAction().setType(10).setData(listener.owner.adInfo));
        }
    }

    @Override
    public void onAdSkip() {
        Olog.openLog("PLATFORM 6 SPLASHAD Ad Dismiss---->");
        // Skip and time-over send the same type 12 with no data, so the callback cannot tell them
        // apart.
        if (listener.owner.callback != null)
            listener.owner.callback.a(new AdAction().setType(12));
    }

    @Override
    public void onAdTimeOver() {
        Olog.openLog("PLATFORM 6 SPLASHAD Ad time over---->");
        if (listener.owner.callback != null)
            listener.owner.callback.a(new AdAction().setType(12));
    }
}
