/*
 * Delivers a splash load failure to the owner's action listener as a type-11 AdAction with the SDK
 * error's code and message. It reads actionListener only when run, after onNoAD posts it with
 * runOnUiThread.
 */
package com.jalmelio.orex.g.splash;

import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdErrorInfo;
import com.qq.e.comm.util.AdError;

public class SplashErrorNotifier implements Runnable {
    public final SplashPlatform owner;
    public final AdError error;

    public SplashErrorNotifier(SplashPlatform splashPlatform, AdError error) {
        owner = splashPlatform;
        this.error = error;
    }

    @Override
    public void run() {
        if (owner.actionListener != null)
            owner.actionListener.a(new AdAction().setType(11).setError(new AdErrorInfo(error.getErrorCode(), error.getErrorMsg())));
    }
}
