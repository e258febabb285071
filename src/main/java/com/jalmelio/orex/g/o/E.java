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
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.SplashHolder;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.AdItemView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Static factories that build each ad kind and hand it back as the interface type, so callers only
 * depend on AdItemView, AdModel, BaseTask, SplashHolder and AdEntity.
 */
public class E {
    public static AdItemView b(Activity act) {
        return (new BannerAd(act));
    }

    public static ViewGroup c(Context ctx) {
        return (new NativeAdContainer(ctx));
    }

    public static AdModel i(Activity act, AdEntity r) {
        return (new InterstitialAd(act, r));
    }

    public static BaseTask n(Context ctx, TaskDoneListener listener) {
        return (new NativeAdLoader(ctx, listener));
    }

    public static AdModel r(Activity act, AdEntity r) {
        return (new RewardVideoPlatform(act, r));
    }

    public static SplashHolder s(Activity act, AdEntity r, ViewGroup container, View loading, AdActionListener listener) {
        return (new SplashPlatform(act, r, container, loading, listener));
    }

    public static BaseTask t(Context ctx, TaskDoneListener listener) {
        return (new NativeExpressLoader(ctx, listener));
    }

    /**
     * This overloads n(Context, TaskDoneListener); the argument types alone decide whether a NativeAdLoader or a
     * NativeAd is built.
     */
    public static AdEntity n(AdParams slot) {
        return (new NativeAd(slot));
    }

    /**
     * Does nothing; calls are accepted and all three arguments are ignored.
     */
    public static void i(Context ctx, String category, String action) {
    }
}
