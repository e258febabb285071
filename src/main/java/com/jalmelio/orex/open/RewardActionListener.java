/*
 * Keeps onAdFailed and onAdError apart, both carrying an XError, from the path of load, exposure,
 * click, reward and close.
 */
package com.jalmelio.orex.open;

public interface RewardActionListener {
    void onAdLoaded();

    void onAdFailed(XError error);

    void onAdExposed();

    void onAdClicked();

    void onRewards();

    void onAdClosed();

    void onAdError(XError error);
}
