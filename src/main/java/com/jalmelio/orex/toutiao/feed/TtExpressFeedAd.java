/*
 * Wraps one SDK express draw ad as an AdEntity and acts as its own interaction, video and download
 * listener. The constructor registers these listeners and disables video interruption. render()
 * then asks the SDK to build the view, and the outcome arrives through onRenderSuccess or
 * onRenderFail. SDK clicks and shows are routed into reportClick and reportExpose, and each event
 * posts an AdAction with its own type code to actionListener when one is set. getContentView hands
 * out the SDK-built express view.
 */
package com.jalmelio.orex.toutiao.feed;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalmelio.orex.open.GoldMod;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;
import com.beldalin.operob.o.Olog;

import java.util.ArrayList;
import java.util.List;

public class TtExpressFeedAd extends AdEntity implements TTAppDownloadListener,
        TTNativeExpressAd.ExpressAdInteractionListener, TTNativeExpressAd.ExpressVideoAdListener, GoldMod {
    public TTNativeExpressAd expressAd;
    public List<String> coverUrls = new ArrayList<>();
    public int appStatus = 0, dlProgress = 0;
    public View adView;

    public TtExpressFeedAd(AdParams as) {
        super(as);
    }

    public TtExpressFeedAd(AdParams as, TTNativeExpressAd ad) {
        super(as);
        expressAd = ad;
        expressAd.setCanInterruptVideoPlay(false);
        expressAd.setExpressInteractionListener(this);
        // image modes 5 and 15 are video creatives
        if (expressAd.getImageMode() == 5 || expressAd.getImageMode() == 15) {
            expressAd.setVideoAdListener(this);
        }
        // Download events are subscribed only for interaction type 4.
        if (expressAd.getInteractionType() == 4) {
            expressAd.setDownloadListener(this);
        }

    }

    @Override
    public void reportClick(View v, String clickPos) {
        super.reportClick(v, clickPos);
        if (null != actionListener) {
            actionListener.onAdAction(new AdAction().setType(30).setData(this));
        }
    }

    @Override
    public void destroy(Context context) {
        super.destroy(context);
        // The SDK ad is released after the base cleanup. The null check covers objects built with
        // the one-argument constructor.
        if (null != expressAd) {
            expressAd.destroy();
        }
    }

    /**
     * Unlike the draw variant, this method has no exposed guard; onAdShow filters duplicates
     * before calling it.
     */
    @Override
    public void reportExpose(View v, String clickPos) {
        super.reportExpose(v, clickPos);
        if (null != actionListener) {
            actionListener.onAdAction(new AdAction().setType(31).setData(this));
        }
    }

    @Override
    public View getContentView() {
        // Returns null for objects built without an SDK ad.
        return null != expressAd ? expressAd.getExpressAdView() : null;
    }

    @Override
    public void onAdClicked(View v, int type) {
        Olog.openLog("PLATFORM 6 EXP DRAWAD ON CLICK===>");
        // Clicks are reported against the express view from getContentView, not the view the SDK
        // passes in.
        reportClick(getContentView(), "");
    }

    @Override
    public void onAdShow(View v, int type) {
        // Returns early once exposed is set, so later show callbacks skip reportExpose and action
        // 31.
        if (exposed) {
            return;
        }
        Olog.openLog("PLATFORM 6 EXP DRAWAD ON SHOW====>");
        reportExpose(getContentView(), "");
    }

    @Override
    public void onRenderFail(View v, String msg, int code) {
        Olog.openLog("PLATFORM 6 EXP DRAWAD RENDER FAIL---->" + msg + "code--->" + code);
        if (null != actionListener) {
            // Render failure and video error share action type 37, so listeners cannot tell them
            // apart by type.
            actionListener.onAdAction(new AdAction().setType(37).setData(this));
        }

    }

    @Override
    public void onRenderSuccess(View v, float w, float h) {
        Olog.openLog("PLATFORM 6 EXP DRAWAD RENDER SUCCESS---->");
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                 String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes,String fileName,
                                 String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes,  String fileName,
                                 String appName) {

    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }

    @Override
    public void onVideoAdStartPlay() {
        Olog.openLog("PLATFORM 6 EXP DRAWAD video start ---->");
        if (null != actionListener) {
            actionListener.onAdAction(new AdAction().setType(35).setData(this));
        }
    }

    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVideoLoad() {
        Olog.openLog("PLATFORM 6 EXP DRAWAD VIDEO LOADED===>");
    }

    @Override
    public void onVideoError(int code, int extra) {
        Olog.openLog("PLATFORM 6 EXP DRAWAD VIDEO ERROR=====>" + code + " code-->" + extra);

        if (null != actionListener) {
            actionListener.onAdAction(new AdAction().setType(37).setData(this));
        }
    }

    @Override
    public void onVideoAdContinuePlay() {

    }

    @Override
    public void onVideoAdPaused() {
        Olog.openLog("PLATFORM 6 EXP DRAWAD video pause---->");
        if (null != actionListener) {
            actionListener.onAdAction(new AdAction().setType(34).setData(this));
        }
    }

    @Override
    public void onVideoAdComplete() {
        Olog.openLog("PLATFORM 6 EXP DRAWAD video complete------------->");

        // reportPlay runs before action 36, whether or not an actionListener is set.
        reportPlay(adView);

        if (null != actionListener) {
            actionListener.onAdAction(new AdAction().setType(36).setData(this));
        }

    }

    @Override
    public void render() {
        if (null != expressAd) {
            // Does nothing when no SDK ad is attached.
            expressAd.render();
        }
    }

    @Override
    public void onClickRetry() {

    }
}
