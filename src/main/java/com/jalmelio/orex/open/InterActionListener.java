/*
 * Callbacks for an ad that loads, is shown, clicked and dismissed, or fails with an XError.
 */
package com.jalmelio.orex.open;

public interface InterActionListener {
    void onAdLoaded();

    void onAdFailed(XError error);

    void onAdShown();

    void onAdClicked();

    void onAdDismiss();
}
