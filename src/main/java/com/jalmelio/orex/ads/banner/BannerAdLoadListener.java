/*
 * Takes the result of a banner load started by BannerAdProvider.refreshView and applies it to that
 * provider's public fields. On success it stores the ad, puts the ad's view in the container,
 * attaches a BannerInteractionListener, binds download handling and posts fill 1 to the tracker.
 * On error it clears the container, posts 0 with the message and reports action 21 with the code
 * and message. A null ad or a null view also reports 21, but with an empty error and no tracker
 * post.
 */
package com.jalmelio.orex.ads.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.operob.o.Olog;

import com.beldalin.ad.view.AdAction;

public class BannerAdLoadListener implements TTAdNative.BannerAdListener {
    public final BannerAdProvider owner;

    public BannerAdLoadListener(BannerAdProvider provider) {
        this.owner = provider;
    }

    @Override
    public void onBannerAdLoad(TTBannerAd ad) {
        if (ad == null) {
            owner.container.removeAllViews();
            if (owner.actionListener != null) {
                owner.actionListener.a(AdAction.createFrom(21).setError(new AdErrorInfo()));
            }

            return;
        }
        // The ad is stored before its view is checked. A null view therefore still leaves bannerAd
        // set, and the container keeps whatever it showed before, because it is not cleared on
        // that path.
        owner.bannerAd = ad;
        View banner = ad.getBannerView();
        if (banner == null) {
            if (owner.actionListener != null) {
                owner.actionListener.a(AdAction.createFrom(21).setError(new AdErrorInfo()));
            }
            return;
        }
        Olog.openLog("PLATFORM 6 BANNERAD LOAD SUCCESS---->");
        owner.container.removeAllViews();
        owner.container.addView(banner);

        // Clicks and shows are only relayed once this listener is set, and it reaches the provider
        // through this load listener's owner field.
        owner.bannerAd.setBannerInteractionListener(new BannerInteractionListener(this));
        BannerAdProvider.attachBanner(owner, owner.bannerAd);

        if (owner.reportTracker != null) {
            // Fill 1 is posted only after the view is placed and the listeners are bound.
            owner.reportTracker.post(owner.context, 1, "");
        }
    }

    @Override
    public void onError(int i, String s) {
        Olog.openLog("PLATFORM 6 BANNERAD LOAD ERROR code---->" + i + " message: " + s);
        owner.container.removeAllViews();
        if (owner.reportTracker != null) {
            owner.reportTracker.post(owner.context, 0, s);
        }
        if (owner.actionListener != null) {
            owner.actionListener.a(AdAction.createFrom(21).setError(new AdErrorInfo(i, s)));
        }
    }
}
