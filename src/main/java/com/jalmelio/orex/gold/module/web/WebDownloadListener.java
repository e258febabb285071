package com.jalmelio.orex.gold.module.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** A download that a page starts is handed to the system, which picks the app to fetch it. */
public class WebDownloadListener implements DownloadListener {
    public final WebViewContainer container;

    public WebDownloadListener(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (container.context == null) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            container.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
