/*
 * Handles the outcome of one splash load for its SplashAdLoader. Errors and SDK timeouts become
 * type 11 actions carrying an AdErrorInfo: the SDK's code and message, or 102 on timeout. On
 * success it stores the ad, puts its view in the container, and attaches interaction and download
 * listeners built with this object.
 */
package com.jalmelio.orex.splash;

import com.jalmelio.orex.ads.AdDownloadListener;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

public class SplashLoadListener implements TTAdNative.SplashAdListener {

    public final SplashAdLoader owner;

    public SplashLoadListener(SplashAdLoader splashAdLoader) {
        owner = splashAdLoader;
    }

    @Override
    public void onError(int code, String message) {
        Olog.openLog("PLATFORM 6 SPLASHAD LOAD ERROR code---->" + code + " message: " + message);
        // Only onError posts 0 to the tracker; onTimeout reports to the callback alone.
        if (owner.tracker != null)
            owner.tracker.post(owner.activity, 0, message);
        if (owner.callback != null)
            owner.callback.a(new AdAction().setType(11).setError(new AdErrorInfo(code, message)));
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // The container is also null once setTimeout has run. The default AdErrorInfo is reported only if a
        // callback is still set.
        if (ad == null || owner.container == null) {
            if (owner.callback != null)
                owner.callback.a(new AdAction().setType(11).setError(new AdErrorInfo()));
            return;
        }
        Olog.openLog("PLATFORM 6 SPLASHAD LOAD SUCCESS---->");

        //获取SplashView
        owner.splashAd = ad;
        View view = ad.getSplashView();
        // Clearing first leaves the splash view as the container's only child, replacing any
        // placeholder content.
        owner.container.removeAllViews();
        owner.container.addView(view);

        //设置广告交互监听回调
        owner.splashAd.setSplashInteractionListener(new SplashInteractionListener(this));

        // Built with this listener, whereas the express wrapper builds its download listener with
        // itself.
        owner.splashAd.setDownloadListener(new AdDownloadListener(this));
    }

    @Override
    public void onTimeout() {
        Olog.openLog("PLATFORM 6 SPLASHAD LOAD ERROR ----> TIMEOUT");
        if (owner.callback != null)
            owner.callback.a(new AdAction().setType(11).setError(new AdErrorInfo(102, "LOAD DATA TIMEOUT !")));
    }
}
