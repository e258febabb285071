/*
 * Implements AdItemView for a TT express banner that is rendered into a full-width FrameLayout.
 * The constructor gets an ad-native client and builds the container. Each refreshView stores the
 * AdEntity and requests a single ad, sized to the screen width, with an ExpressAdLoadListener.
 * That listener starts rendering, and ExpressInteractionListener places the rendered view into
 * this container. Both listeners use this object's public fields as shared state, and destroy
 * releases the loaded express ad.
 */
package com.jalmelio.orex.ads.banner;

import com.jalmelio.orex.ads.AdDownloadListener;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalmelio.orex.ads.AdSdkHelper;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdItemView;
import com.beldalin.ad.view.FillEvent;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class ExpressAdProvider implements AdItemView {
    public Context context;
    public AdActionListener actionListener;
    public FrameLayout container;
    public TTAdNative adNative;
    public AdEntity callback;
    public FillEvent reportTracker;
    public TTNativeExpressAd expressAd;

    public ExpressAdProvider(Context context) {
        this.context = context;
        try {
            // A null manager or a throw from createAdNative is caught, leaving adNative null.
            // refreshView then reports code 101.
            adNative = AdSdkHelper.getAdManager(context).createAdNative(context);
        } catch (Exception e) {
            Olog.openLog("PLATFORM 6 SDK NEED INIT IN APPLICATION ON CREATE !");
        }
        initContainer();
    }

    /**
     * Each refresh replaces the callback and resets exposed. One ad is requested, so the load listener
     * uses only the first.
     */
    @Override
    public void refreshView(AdEntity event) {
        callback = event;
        callback.exposed = false;
        // Screen width is converted to dp. For example, 1080 pixels at density 3.0 gives 360 dp,
        // the width passed as the accepted express view size.
        float widthInDp = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(event.p.pfi)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(widthInDp, 0)
                .setImageAcceptedSize(600, 150)
                .build();

        Olog.privateLog("PLATFORM 6 BANNERAD LOAD ----aid--->" + callback.p.pfa + " pid ==>" + callback.p.pfi);
        // This check runs before the tracker is created, so a missing client posts nothing to the
        // tracker.
        if (adNative == null) {
            Olog.openLog("PLATFORM 6 BANNERAD LOAD ERROR ----> NEED INIT SDK");
            if (actionListener != null) {
                actionListener.a(AdAction.createFrom(21).setError(new AdErrorInfo(101, "NEED INIT SDK IN THE VERY BEGIN")));
            }
            return;
        }

        // A fresh tracker is built for each request against the current callback's p.
        reportTracker = new FillEvent(null, callback.p, "");
        adNative.loadBannerExpressAd(slot, new ExpressAdLoadListener(this));
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void setActionListener(AdActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void setSubActionListener(AdActionListener listener) {
        if (actionListener != null) {
            actionListener.l(listener);
        }
    }

    @Override
    public void destroy() {
        // Only the last loaded ad is released. The container's views are left in place.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    public void initContainer() {
        container = new FrameLayout(context);
        // MATCH_PARENT width and WRAP_CONTENT height, so the rendered ad sets its own height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        container.setLayoutParams(lp);
    }

    /**
     * Private; reached only through attachExpressAd once a load succeeds.
     */
    private void bindDownloadListener(TTNativeExpressAd ad) {
        // 4: the ad's interaction opens an app download
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new AdDownloadListener(this));
        }
    }

    /**
     * Static entry point used by ExpressAdLoadListener to reach bindDownloadListener.
     */
    public static void attachExpressAd(ExpressAdProvider provider, TTNativeExpressAd expressAd) {
        provider.bindDownloadListener(expressAd);
    }
}
