package com.beldalin.ad.view;

/** An ad model that loads and then shows itself: interstitial, reward and full-screen video. */
public interface BM {
    void loadAd();

    void showAd();

    void setTimeout();

    void destroy();

    void setActionListener(AL listener);

    void setSubActionListener(AL listener);
}
