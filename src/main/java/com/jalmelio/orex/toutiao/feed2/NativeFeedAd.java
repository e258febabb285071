/*
 * Adapts one SDK feed ad to GoldNativeV2, with most getters reading the wrapped TTFeedAd directly.
 * The constructor collects valid image URLs and, depending on image mode and interaction type,
 * attaches FeedVideoListener and AppDownloadListener, which write back into this object.
 * bindAdView registers the host view with the SDK; its callbacks arrive through c and e and are
 * rebroadcast as events 50 and 51.
 */
package com.jalmelio.orex.toutiao.feed2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.jalmelio.orex.open.GoldNativeV2;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one SDK feed ad behind GoldNativeV2. Build it with the two-argument constructor: the
 * one-argument one leaves feedAd null, and every getter then fails.
 */
public class NativeFeedAd extends AdEntity implements GoldNativeV2 {

    public TTFeedAd feedAd;
    /**
     * Set by bindAdView and cleared by destroy; FeedVideoListener reads it when a video completes.
     */
    public View adView;

    /**
     * Filled once in the constructor; getCovers returns this same list object, not a copy.
     */
    public List<String> coverUrls = new ArrayList<>();

    public NativeFeedAd(AdParams params) {
        super(params);
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getIcon() {
        return feedAd.getIcon().isValid() ? feedAd.getIcon().getImageUrl() : "";
    }

    @Override
    public String getDesc() {
        return feedAd.getDescription();
    }

    // Maps the SDK's image mode to the poster type
    @Override
    public int getPosterType() {
        int pt = feedAd.getImageMode();
        // For example mode 2 gives 1, mode 4 stays 4, mode 5 or 15 gives 3 (which turns on video
        // callbacks), anything else gives 2.
        switch (pt) {
            case 2:
                return 1;
            case 4:
                return 4;
            case 5:
            case 15:
                return 3;
            default:
                return 2;
        }
    }

    @Override
    public String getMainCover() {
        // Only the first image is used; a missing or invalid one yields "".
        if (feedAd.getImageList() == null || feedAd.getImageList().isEmpty()) return "";
        return feedAd.getImageList().get(0).isValid() ? feedAd.getImageList().get(0).getImageUrl() : "";
    }

    @Override
    public int getInfoType() {
        // Only interaction type 4 maps to 2, and every other type gives 0.
        int it = feedAd.getInteractionType();
        if (it == 4) {
            return 2;
        }
        return 0;
    }

    @Override
    public String getMark() {
        return p.tm;
    }

    @Override
    public List<String> getCovers() {
        return coverUrls;
    }

    @Override
    public View getMediaView(Context context) {
        return feedAd.getAdView();
    }

    @Override
    public View bindAdView(ViewGroup adView, List<View> clickables) {
        this.adView = adView;
        // Passing clickables as both click and creative views is consistent here, since
        // FeedInteractionListener sends either callback to c.
        feedAd.registerViewForInteraction(adView, clickables, clickables, new FeedInteractionListener(this, adView));
        return adView;
    }

    @Override
    public void c(View v, String url) {
        super.c(v, url);
        if (actionListener != null) {
            actionListener.a(new AdAction().setType(50).setData(this));
        }
    }

    @Override
    public void e(View v, String url) {
        // While exposed is true, neither super.e nor event 51 runs.
        if (exposed) {
            return;
        }
        super.e(v, url);
        if (actionListener != null) {
            actionListener.a(new AdAction().setType(51).setData(this));
        }
    }

    @Override
    public void destroy(Context context) {
        // Dropping adView means a video completing after destroy no longer calls p.
        super.destroy(context);
        this.adView = null;
    }

    /*下载进度*/
    public int appStatus = 0;
    /**
     * Written by AppDownloadListener as a percentage from 0 to 100 and left at its last value when
     * a download pauses or fails.
     */
    public int dlProgress = 0;

    public NativeFeedAd(AdParams params, TTFeedAd nativeAd) {
        super(params);
        this.feedAd = nativeAd;
        if (feedAd.getImageList() != null) {
            for (TTImage image : feedAd.getImageList()) {
                if (image.isValid()) {
                    coverUrls.add(image.getImageUrl());
                }
            }
        }
        if (getPosterType() == 3) {
            feedAd.setVideoAdListener(new FeedVideoListener(this));
        }
        // Ads of any other interaction type get no download listener, so their appStatus and
        // dlProgress stay 0.
        if (feedAd.getInteractionType() != 4) {
            return;
        }
        feedAd.setDownloadListener(new AppDownloadListener(this));
    }

    @Override
    public int getAppStatus() {
        return appStatus;
    }

    @Override
    public int getDlProgress() {
        return dlProgress;
    }

}
