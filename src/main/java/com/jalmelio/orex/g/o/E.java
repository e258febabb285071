package com.jalmelio.orex.g.o;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalmelio.orex.banner.BannerAd;
import com.jalmelio.orex.interstitial.InterstitialAd;
import com.jalmelio.orex.nativead.NativeAd;
import com.jalmelio.orex.g.nativead.NativeExpressLoader;
import com.jalmelio.orex.nativead.NativeAdLoader;
import com.jalmelio.orex.g.reward.RewardVideoPlatform;
import com.jalmelio.orex.g.splash.SplashPlatform;
import com.beldalin.task.BT;
import com.beldalin.task.TL;
import com.beldalin.ad.view.AL;
import com.beldalin.ad.view.BE;
import com.beldalin.ad.view.BH;
import com.beldalin.ad.view.BM;
import com.beldalin.ad.view.BP;
import com.beldalin.ad.view.BVH;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Static factories that build each ad kind and hand it back as the interface type, so callers only
 * depend on BVH, BM, BT, BH and BE.
 */
public class E {
    public static BVH b(Activity act) {
        return (new BannerAd(act));
    }

    public static ViewGroup c(Context ctx) {
        return (new NativeAdContainer(ctx));
    }

    public static BM i(Activity act, BE r) {
        return (new InterstitialAd(act, r));
    }

    public static BT n(Context ctx, TL listener) {
        return (new NativeAdLoader(ctx, listener));
    }

    public static BM r(Activity act, BE r) {
        return (new RewardVideoPlatform(act, r));
    }

    public static BH s(Activity act, BE r, ViewGroup container, View loading, AL listener) {
        return (new SplashPlatform(act, r, container, loading, listener));
    }

    public static BT t(Context ctx, TL listener) {
        return (new NativeExpressLoader(ctx, listener));
    }

    /**
     * This overloads n(Context, TL); the argument types alone decide whether a NativeAdLoader or a
     * NativeAd is built.
     */
    public static BE n(BP slot) {
        return (new NativeAd(slot));
    }

    /**
     * Does nothing; calls are accepted and all three arguments are ignored.
     */
    public static void i(Context ctx, String category, String action) {
    }
}
