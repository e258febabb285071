/*
 * Tracks page loads for the AddressBar and decides which links stay inside the WebView. Addresses
 * starting with http load in place; other schemes go to the system as a view intent and are always
 * reported as handled. Network images, blocked in the settings at setup, are unblocked once a page
 * finishes.
 */
package com.jalmelio.orex.gold.module.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmelio.orex.gold.AndroidUtils;

public class WebPageClient extends WebViewClient {
    public Context context;
    public AddressBar addressBar;
    public String currentUrl = "";
    /**
     * Set once about:blank starts loading, and never cleared in this class.
     */
    public boolean blankPageLoaded = false;

    public WebPageClient(Context context, AddressBar addressBar, String currentUrl) {
        this.context = context;
        this.addressBar = addressBar;
        this.currentUrl = currentUrl;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Load images automatically
        if (view != null) {
            view.getSettings().setBlockNetworkImage(false);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (addressBar != null) {
            // Each page start updates the address offered for editing and reload.
            addressBar.setReloadUrl(url);
        }
        if ("about:blank".equals(url)) {
            blankPageLoaded = true;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            handler.cancel(); // Reject pages with invalid SSL certificates
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Recorded before any check, so non-http links update it too.
        currentUrl = url;
        // For null or http and https, returning false lets the WebView load the address itself.
        if (url == null || url.startsWith("http")) {
            return false;
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent is started only if some app can take it. Otherwise, or if parsing or
                // starting fails, the link is still reported as handled, so the WebView never
                // loads a non-http scheme.
                if (AndroidUtils.canResolveIntent(context, intent)) {
                    context.startActivity(intent);

                    // For taobao and tmall schemes the web view also steps back one page after the
                    // app is opened.
                    if (view != null && (url.startsWith("taobao") || url.startsWith("tmall"))) {
                        view.goBack();
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
