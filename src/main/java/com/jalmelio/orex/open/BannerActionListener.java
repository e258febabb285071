/*
 * Callbacks for a banner ad: it was presented, it was clicked, or it failed with an XError.
 */
package com.jalmelio.orex.open;

public interface BannerActionListener {
    void onAdPresented();

    void onClicked();

    void onAdFailed(XError error);
}
