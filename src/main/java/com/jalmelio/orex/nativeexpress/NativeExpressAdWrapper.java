/*
 * Adapts one SDK express ad into an AdEntity that the rest of the program can render, show and
 * destroy. The first constructor registers this object with the SDK as the ad's interaction
 * listener. It also registers it as the video listener for some image modes and attaches a
 * download listener for one interaction type. The SDK then calls the callback methods below, which
 * log and forward AdAction events to actionListener when one is set. render starts rendering, and
 * its outcome comes back through onRenderSuccess or onRenderFail, while getContentView hands out
 * the ad's view.
 */
package com.jalmelio.orex.nativeexpress;

import com.jalmelio.orex.ads.AdDownloadListener;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalmelio.orex.open.GoldMod;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;
import com.beldalin.operob.o.Olog;

/**
 * Wraps one express ad and forwards its events to actionListener as these types: 30 click, 31 show, 32 render
 * success, 33 render fail, 34 pause, 35 start, 36 complete, 37 video error. Events with no type
 * are only logged.
 */
public class NativeExpressAdWrapper extends AdEntity implements TTNativeExpressAd.ExpressAdInteractionListener, TTNativeExpressAd.ExpressVideoAdListener, GoldMod {
    /**
     * Assigned only by the first constructor; destroy is the only method here that tolerates it
     * being null.
     */
    public TTNativeExpressAd expressAd;


    public NativeExpressAdWrapper(AdParams slot, TTNativeExpressAd ad) {
        super(slot);

        expressAd = ad;

        expressAd.setCanInterruptVideoPlay(false);
        // After this, the SDK delivers clicks, shows and render results to onAdClicked, onAdShow,
        // onRenderSuccess and onRenderFail on this object.
        expressAd.setExpressInteractionListener(this);

        // Video callbacks are wired only for image modes 5 and 16, so for any other mode the video
        // methods below are not registered by this constructor.
        if (expressAd.getImageMode() == 5 || expressAd.getImageMode() == 16)
            expressAd.setVideoAdListener(this);

        // A download listener built around this wrapper is attached only when the interaction type
        // is 4.
        if (expressAd.getInteractionType() == 4)
            expressAd.setDownloadListener(new AdDownloadListener(this));
    }

    /**
     * Leaves expressAd null, so getContentView, render and the callbacks expect the field to be
     * set some other way before use.
     */
    public NativeExpressAdWrapper(AdParams slot) {
        super(slot);
    }

    @Override
    public void destroy(Context context) {
        // The base cleanup runs first, then the SDK ad is destroyed only if one was supplied.
        super.destroy(context);
        if (expressAd != null)
            expressAd.destroy();
    }

    @Override
    public View getContentView() {
        // Fetches the view from the SDK on each call instead of caching it, the same way the click
        // and show callbacks obtain it.
        return expressAd.getExpressAdView();
    }

    //======================================广告交互行为监听回调========================================

    @Override
    public void onAdClicked(View view, int i) {
        Olog.openLog("PLATFORM 6 MOD AD CLICK ---->" + i);
        // Runs before the listener check, so this step happens even when no actionListener is set.
        c(expressAd.getExpressAdView(), "");
        if (actionListener != null)
            actionListener.a(new AdAction().setType(30).setData(this));
    }

    @Override
    public void onAdShow(View view, int i) {
        // Returns before logging once exposed is set, so no show is reported then.
        if (exposed) return;
        Olog.openLog("PLATFORM 6 MOD AD SHOW ---->" + i);
        // As with clicks, this runs whether or not an actionListener exists.
        e(expressAd.getExpressAdView(), "");
        if (actionListener != null)
            actionListener.a(new AdAction().setType(31).setData(this));
    }


    //======================================渲染监听回调===============================================

    @Override
    public void onClickRetry() {
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // The failure message and code reach only the log; the type 33 action carries this
        // wrapper, not an error.
        Olog.openLog("PLATFORM 6 MOD RENDER FAIL ---->" + s + " code->" + i);
        if (actionListener != null)
            actionListener.a(new AdAction().setType(33).setData(this));
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // The rendered width and height are logged but not passed on in the action.
        Olog.openLog("PLATFORM 6 MOD AD RENDER SUCCESS ---->width->" + v + " height->" + v1);
        if (actionListener != null)
            actionListener.a(new AdAction().setType(32).setData(this));
    }

    // ===============================视频广告监听===========================================

    @Override
    public void onVideoAdComplete() {
        Olog.openLog("PLATFORM 6 MOD AD VIDEO COMPLETE ---->");
        if (actionListener != null)
            actionListener.a(new AdAction().setType(36).setData(this));
    }

    @Override
    public void onVideoAdContinuePlay() {
        Olog.openLog("PLATFORM 6 MOD AD VIDEO AD CONTINUE PLAY ---->");
    }

    @Override
    public void onVideoAdPaused() {
        Olog.openLog("PLATFORM 6 MOD AD VIDEO PAUSE-->");
        if (actionListener != null)
            actionListener.a(new AdAction().setType(34).setData(this));
    }

    @Override
    public void onVideoAdStartPlay() {
        Olog.openLog("PLATFORM 6 MOD AD VIDEO START PLAY--->");
        if (actionListener != null)
            actionListener.a(new AdAction().setType(35).setData(this));
    }

    @Override
    public void onVideoError(int i, int i1) {
        // The two error codes are neither logged nor forwarded; listeners receive only type 37
        // with this wrapper.
        Olog.openLog("PLATFORM 6 MOD AD VIDEO ERROR--->");
        if (actionListener != null)
            actionListener.a(new AdAction().setType(37).setData(this));
    }

    @Override
    public void onVideoLoad() {
        Olog.openLog("PLATFORM 6 MOD AD VIDEO LOAD-->");
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    @Override
    public void render() {
        // The result is reported later through onRenderSuccess or onRenderFail, not returned here.
        expressAd.render();
    }
}
