/*
 * Wraps one loaded SDK draw feed ad as an AdEntity and serves its title, description, icon, covers
 * and media view through the GoldFeed getters. The constructor keeps the valid image URLs. For
 * interaction type 4 it also attaches a TtDrawDownloadListener, which writes appStatus and
 * dlProgress back into this object. bindAdView must run before events flow: it registers the
 * container with a TtDrawInteractionListener, which drives reportClick and reportExpose, and for
 * video modes it adds a TtDrawVideoListener, which reads adContainer. Each report also posts an
 * AdAction to actionListener when one is set.
 */
package com.jalmelio.orex.toutiao.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.jalmelio.orex.open.GoldFeed;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;

import java.util.ArrayList;
import java.util.List;

public class TtDrawFeedAd extends AdEntity implements GoldFeed {
    public TTDrawFeedAd feedAd;
    public List<String> coverUrls = new ArrayList<>();
    /**
     * Written by TtDrawDownloadListener; both stay 0 until the first download callback arrives.
     */
    public int appStatus = 0, dlProgress = 0;
    public View adContainer;

    public TtDrawFeedAd(AdParams as) {
        super(as);
    }

    public TtDrawFeedAd(AdParams as, TTDrawFeedAd ad) {
        super(as);
        feedAd = ad;
        if (null != feedAd.getImageList()) {
            for (TTImage img : feedAd.getImageList()) {
                // Invalid images are dropped, so coverUrls can be shorter than the SDK list or
                // empty.
                if (img.isValid()) {
                    coverUrls.add(img.getImageUrl());
                }
            }
        }
        // download state is only tracked for app-download ads
        if (feedAd.getInteractionType() == 4) {
            feedAd.setDownloadListener(new TtDrawDownloadListener(this));
        }

    }

    @Override
    public View bindAdView(ViewGroup container, List<View> clickViews) {
        adContainer = container;
        // The same list is passed for both click and creative-click views, and the listener
        // reports against the container rather than the tapped view.
        feedAd.registerViewForInteraction(container, clickViews, clickViews, new TtDrawInteractionListener(this , container));

        // image modes 5 and 15 are video creatives
        if (feedAd.getImageMode() == 5 || feedAd.getImageMode() == 15) {
                feedAd.setVideoAdListener(new TtDrawVideoListener(this));
        }
        return container;

    }

    @Override
    public void reportClick(View v, String clickPos) {
        super.reportClick(v, clickPos);
        if (null != actionListener) {
            actionListener.onAdAction(new AdAction().setType(50).setData(this));
        }
    }

    @Override
    public void destroy(Context context) {
        super.destroy(context);
        adContainer = null;
    }

    @Override
    public void reportExpose(View container, String clickPos) {
        // Returns early once exposed is set, skipping both the base report and action 51.
        if (exposed) {
            return;
        }
        super.reportExpose(container, clickPos);
        if (null != actionListener) {
            actionListener.onAdAction(new AdAction().setType(51).setData(this));
        }
    }

    @Override
    public int getAppStatus() {
        return appStatus;
    }

    @Override
    public List<String> getCovers() {
        return coverUrls;
    }

    @Override
    public String getDesc() {
        return feedAd.getDescription();
    }

    @Override
    public int getDlProgress() {
        return dlProgress;
    }

    @Override
    public String getIcon() {
        return feedAd.getIcon().isValid() ? feedAd.getIcon().getImageUrl() : "";
    }

    @Override
    public int getInfoType() {
        // Interaction type 4 maps to info type 2, and every other type maps to 0.
        return feedAd.getInteractionType() == 4 ? 2 : 0;
    }

    @Override
    public String getMainCover() {
        // Unlike coverUrls, this checks only the first image and returns an empty string when it
        // is invalid, without falling back to a later one.
        if (feedAd.getImageList() == null || feedAd.getImageList().isEmpty()) return "";
        return feedAd.getImageList().get(0).isValid() ? feedAd.getImageList().get(0).getImageUrl() : "";
    }

    @Override
    public String getMark() {

        return p.tm;
    }

    @Override
    public View getMediaView(Context context) {
        return feedAd.getAdView();
    }

    @Override
    public int getPosterType() {
        // image modes 5 and 15 are video creatives
        return feedAd.getImageMode() == 5 || feedAd.getImageMode() == 15 ? 3 : 2;
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }
}
