/*
 * Listeners set here receive the AdAction values the model raises between loadAd, showAd and
 * destroy.
 */
package com.beldalin.ad.view;

/** An ad model that loads and then shows itself: interstitial, reward and full-screen video. */
public interface AdModel {
    void loadAd();

    void showAd();

    void setTimeout();

    void destroy();

    void setActionListener(AdActionListener listener);

    void setSubActionListener(AdActionListener listener);
}
