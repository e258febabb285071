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
import com.beldalin.task.BT;
import com.beldalin.task.TL;
import com.beldalin.ad.view.AL;
import com.beldalin.ad.view.AT;
import com.beldalin.ad.view.BE;
import com.beldalin.ad.view.BH;
import com.beldalin.ad.view.BM;
import com.beldalin.ad.view.BP;
import com.beldalin.ad.view.BVH;

/**
 * Factory that maps each short static name to one concrete ad class and hands it back only as the
 * shared base type, so callers depend on the base types alone.
 */
public class E {

    public static BVH b(Activity activity){
        return new ExpressAdProvider(activity);
    }

    /**
     * d, n and i are each overloaded, and only the argument types choose which class gets built,
     * so changing a parameter list can silently send calls to the other variant.
     */
    public static BT d(Context context, TL listener) {
        return new TtDrawLoader(context, listener);
    }

    public static BT de(Context context,AT adType, TL listener) {
        return new TtExpressLoader(context, adType, listener);
    }

    public static BM f(Activity activity, BE adEventReporter) {
        return new FullScreenVideoAdapter(activity, adEventReporter);
    }

    /**
     * Returned as Object, so callers must cast the manager themselves.
     */
    public static Object g(Context context){
        return AdSdkHelper.getAdManager(context);
    }

    public static BM i(Activity activity, BE adEventReporter) {
        return new ExpressAdapter(activity, adEventReporter);
    }

    public static BT n(Context context, TL listener) {
        return new FeedLoader(context, listener);
    }

    public static BM r(Activity activity, BE adEventReporter){
       return  new RewardVideoAdapter(activity, adEventReporter);
    }


    public static BH s(Activity activity, BE adEventReporter, ViewGroup container, View skipView, AL listener){
        return new SplashAdLoader(activity, adEventReporter, container, skipView, listener);
    }


    /**
     * si and sn only store the value through AdSdkHelper; nothing in this class orders them
     * against i(Context).
     */
    public static void si(Context context,String id){
        AdSdkHelper.saveAppId(context, id);
    }
    public static void sn(Context context,String id){
        AdSdkHelper.saveAppName(context, id);
    }
    public static void i(Context context){
        AdSdkHelper.initSdk(context);
    }

    public static BT t(Context context,AT adType,TL listener) {
        return new NativeExpressLoader(context, adType, listener);
    }

    public static BE d(BP bannerSlot) {
        return new NativeFeedAd(bannerSlot);
    }

    public static BE n(BP bannerSlot) {
        return new TtDrawFeedAd(bannerSlot);
    }


}
