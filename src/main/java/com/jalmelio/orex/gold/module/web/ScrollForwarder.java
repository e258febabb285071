/*
 * Receives scroll change callbacks from the ObservableWebView that WebViewContainer registers it
 * on, and holds a reference to that container.
 */
package com.jalmelio.orex.gold.module.web;

import com.jalmelio.orex.orig.view.ObservableWebView;

public class ScrollForwarder implements ObservableWebView.OnScrollChangedCallback {
    public final WebViewContainer container;

    public ScrollForwarder(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onScrollChanged(int l, int t) {
    }
}
