/*
 * Static factory that hands out ad loaders, adapters, feed entities and a splash holder, built
 * from a context or activity plus a listener or event reporter, and forwards app id, app name and
 * SDK init to AdSdkHelper. Each factory method builds a new object on every call and the class
 * keeps no state, so the caller owns what it gets back. The overloads d and n differ only in
 * parameter types: a Context and listener give a loader task, while an AdParams slot gives a feed
 * entity.
 */
package com.jalmelio.orex.t.o;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalmelio.orex.ads.AdSdkHelper;
import com.jalmelio.orex.ads.banner.ExpressAdProvider;
import com.jalmelio.orex.interactionad.ExpressAdapter;
import com.jalmelio.orex.toutiao.feed2.FeedLoader;
import com.jalmelio.orex.toutiao.feed.TtDrawFeedAd;
import com.jalmelio.orex.fullscreenvideo.FullScreenVideoAdapter;
import com.jalmelio.orex.nativeexpress.NativeExpressLoader;
import com.jalmelio.orex.toutiao.reward.RewardVideoAdapter;
import com.jalmelio.orex.splash.SplashAdLoader;
import com.jalmelio.orex.toutiao.feed2.NativeFeedAd;
import com.jalmelio.orex.toutiao.feed.TtDrawLoader;
import com.jalmelio.orex.toutiao.feed.TtExpressLoader;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdSize;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.SplashHolder;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.AdItemView;

public class E {

    /**
     * Returns the provider typed only as AdItemView, so callers see just that interface.
     */
    public static AdItemView b(Activity activity){
        return new ExpressAdProvider(activity);
    }

    public static BaseTask d(Context context, TaskDoneListener listener) {
        return new TtDrawLoader(context, listener);
    }

    public static BaseTask de(Context context,AdSize adType, TaskDoneListener listener) {
        return new TtExpressLoader(context, adType, listener);
    }

    public static AdModel f(Activity activity, AdEntity adEventReporter) {
        return new FullScreenVideoAdapter(activity, adEventReporter);
    }

    /**
     * Returned as Object, so callers must cast to whatever type AdSdkHelper.getAdManager really
     * returns.
     */
    public static Object g(Context context){
        return AdSdkHelper.getAdManager(context);
    }

    public static AdModel i(Activity activity, AdEntity adEventReporter) {
        return new ExpressAdapter(activity, adEventReporter);
    }

    public static BaseTask n(Context context, TaskDoneListener listener) {
        return new FeedLoader(context, listener);
    }

    public static AdModel r(Activity activity, AdEntity adEventReporter){
       return  new RewardVideoAdapter(activity, adEventReporter);
    }


    /**
     * The container and skip view are passed straight through with the activity, reporter and
     * listener; this class does not touch them.
     */
    public static SplashHolder s(Activity activity, AdEntity adEventReporter, ViewGroup container, View skipView, AdActionListener listener){
        return new SplashAdLoader(activity, adEventReporter, container, skipView, listener);
    }


    /**
     * si and exposed only store the value through AdSdkHelper; nothing in this class orders them
     * against i(Context).
     */
    public static void si(Context context,String id){
        AdSdkHelper.saveAppId(context, id);
    }
    public static void sn(Context context,String id){
        AdSdkHelper.saveAppName(context, id);
    }
    /**
     * Overloads i(Activity, AdEntity); passing a bare Context selects this SDK init instead of the
     * interaction-ad adapter factory.
     */
    public static void i(Context context){
        AdSdkHelper.initSdk(context);
    }

    public static BaseTask t(Context context,AdSize adType,TaskDoneListener listener) {
        return new NativeExpressLoader(context, adType, listener);
    }

    /**
     * Same name as d(Context, TaskDoneListener), but it builds a feed entity from the slot instead
     * of a loader task.
     */
    public static AdEntity d(AdParams bannerSlot) {
        return new NativeFeedAd(bannerSlot);
    }

    public static AdEntity n(AdParams bannerSlot) {
        return new TtDrawFeedAd(bannerSlot);
    }


}
