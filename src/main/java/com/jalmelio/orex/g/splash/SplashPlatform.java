/*
 * Loads and shows one splash ad. The constructor stores the activity, the container and the
 * listener, clears adData.exposed, and starts a SplashAD fetch that shows in the container,
 * passing 4000 as the last argument. The SDK then calls the listener methods here. These report
 * present and failure through reporter and send present, click, tick, dismiss and error events to
 * actionListener as AdAction objects. setTimeout drops the container and the listener, so any
 * later callback sends no action and does not call c or e.
 */
package com.jalmelio.orex.g.splash;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.SplashHolder;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;
import com.beldalin.operob.o.Operob;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashPlatform implements SplashHolder, SplashADListener {

    public Activity activity;
    public AdEntity adData;
    public ViewGroup container;
    public AdActionListener actionListener;
    public FillEvent reporter;

    /**
     * All fields are assigned before the fetch on the last line starts, so they are in place for
     * any callback from the SDK.
     */
    public SplashPlatform(Activity act, AdEntity adData, ViewGroup container, View bottomTips, AdActionListener listener) {
        Olog.privateLog("PLATFORM 1 SPLASHAD LOAD ----aid--->" + adData.p.pfa + " pid ==>" + adData.p.pfi);
        this.adData = adData;
        activity = act;
        this.container = container;
        actionListener = listener;
        MultiProcessFlag.setMultiProcess(Operob.multiProcess);
        // Each instance has its own reporter, used for present, failure and timeout.
        reporter = new FillEvent(null, adData.p, "");
        adData.exposed = false;
        new SplashAD(act, this.adData.p.pfa, adData.p.pfi, this, 4000).fetchAndShowIn(this.container);
    }

    /**
     * 无条件按照宽高比0.667缩放容器
     */
    private void fitToScreenWidth(ViewGroup container) {
        try {
            DisplayMetrics metric = Resources.getSystem().getDisplayMetrics();
            int width = metric.widthPixels;

            container.getLayoutParams().width = width;
            container.getLayoutParams().height = (int) ((float) width / 0.667f);

            ViewGroup parent = (ViewGroup) container.getParent();
            parent.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onADClicked() {
        Olog.openLog("PLATFORM 1 SPLASHAD On AD click---->");
        // c receives the container only while it is still set, so it is skipped after setTimeout.
        if (adData != null && null != container)
            adData.c(container, "");
        if (actionListener != null)
            actionListener.a(new AdAction().setType(13));
    }

    /**
     * 广告倒计时回调
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Olog.openLog("PLATFORM 1 SPLASHAD On AD Tick---->");
        // The remaining milliseconds from the SDK go out unchanged through setTimeLeft.
        if (actionListener != null)
            actionListener.a(new AdAction().setType(14).setTimeLeft(millisUntilFinished));
    }

    @Override
    public void onADLoaded(long bottomTips) {
        // Loading alone is only logged; listeners first hear of the ad from onADPresent.
        Olog.openLog("PLATFORM 1 SPLASHAD on Ad Loaded---->");
    }

    /**
     * 广告消失回调
     */
    @Override
    public void onADDismissed() {
        Olog.openLog("PLATFORM 1 SPLASHAD On AD dismiss---->");
        if (actionListener != null)
            actionListener.a(new AdAction().setType(12));
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onADPresent() {
        Olog.openLog("PLATFORM 1 SPLASHAD On AD Present---->");
        // Success is posted when the ad is presented, not when it loads, as 1 with an empty
        // message.
        if (reporter != null)
            reporter.post(activity, 1, "");
        if (actionListener != null)
            actionListener.a(new AdAction().setType(10).setData(adData));
    }

    @Override
    public void setTimeout() {
        // Empties the container and then drops it and the listener, which silences the action and
        // c/e paths in every later callback.
        container.removeAllViews();
        container = null;
        actionListener = null;
        if (reporter != null)
            reporter.post(activity, 0, "LOAD DATA TIMEOUT !");
    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        Olog.openLog("PLATFORM 1 SPLASHAD LOAD EXposure---->");
        // Needs exposed false and the container still present, so no exposure is reported after a
        // timeout.
        if (adData != null && !adData.exposed && adData != null && null != container)
            adData.e(container, "");
    }

    @Override
    public void destroy() {

    }

    /**
     * 广告加载失败回调
     */
    @Override
    public void onNoAD(AdError error) {
        Olog.openLog("PLATFORM 1 SPLASHAD LOAD ERROR---->" + error.getErrorMsg());
        // Failure is posted as 0 with the SDK message before the listener is notified.
        if (reporter != null)
            reporter.post(activity, 0, error.getErrorMsg());
        // The listener hears of the failure on the UI thread. Because SplashErrorNotifier reads
        // actionListener when it runs, a setTimeout that runs first suppresses the action.
        activity.runOnUiThread(new SplashErrorNotifier(this, error));
    }
}
