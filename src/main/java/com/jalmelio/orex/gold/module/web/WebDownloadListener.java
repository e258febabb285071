/*
 * Routes a download started inside a WebViewContainer page. When the container carries a
 * sourceTag, the ad is rebuilt from that JSON with the container's placementId and appId and
 * handed to GoldUtils.startDownload. Otherwise the URL goes out as an ACTION_VIEW intent.
 */
package com.jalmelio.orex.gold.module.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.NativeData;
import com.jalmelio.orex.gold.GoldUtils;
import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.orex.gold.action.ItemParser;

import org.json.JSONObject;

/**
 * A download that an ad's page starts goes to the SDK's downloader, for the ad rebuilt from the
 * container's sourceTag (the ad's JSON); any other is handed to the system, which picks the app to
 * fetch it.
 */
public class WebDownloadListener implements DownloadListener {
    public final WebViewContainer container;

    public WebDownloadListener(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Without a context neither the download nor the intent can start, so the request is
        // dropped.
        if (container.context == null) return;
        try {
            if (!TextUtils.isEmpty(container.sourceTag)) {
                JSONObject json = new JSONObject(container.sourceTag);
                // The rebuilt slot always gets index 0.
                AdParams slot = ItemParser.parsePlacement(json, container.placementId, 0);
                NativeData content = ItemParser.parseItem(json);
                if (slot != null && content != null) {
                    slot.api = container.appId;
                    GoldUtils.startDownload(container.context, new AdInfo(slot, content), url);
                    // Returning here keeps the URL from also going to the system, so one download
                    // never starts twice.
                    return;
                }
            }
            // This point is reached when sourceTag is empty or when either parse returned null.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required because container.context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            container.context.startActivity(intent);
        } catch (Exception e) {
            // Malformed JSON in sourceTag, or no app to handle the URL, ends here, and the
            // download is dropped.
            e.printStackTrace();
        }
    }
}
