/*
 * Empty Runnable that ObservableWebView places into the motion service, so each scheduled run does
 * nothing.
 */
package com.jalmelio.orex.orig.view;

public class WebViewUpdateRunnable implements Runnable {
    public final ObservableWebView webView;

    public WebViewUpdateRunnable(ObservableWebView view) {
        this.webView = view;
    }

    @Override
    public void run() {
    }

}
