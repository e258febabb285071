/*
 * Callbacks through a full-screen video ad's life: load or failure, exposure, click, completion,
 * skip and close.
 */
package com.jalmelio.orex.open;

public interface FSVideoActionListener {
    void onAdLoaded();

    void onAdFailed(XError error);

    void onAdExposed();

    void onAdClicked();

    void onVideoCompleted();

    void onAdSkiped();

    void onAdClosed();
}
