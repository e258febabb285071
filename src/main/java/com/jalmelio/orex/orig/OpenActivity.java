/*
 * Hosts a WebViewContainer for one landing page, built from the intent's url and tag extras. The
 * appid and pid extras are copied onto the container so that WebDownloadListener can rebuild the
 * ad for a download. Lifecycle calls go to the container, and the back key moves within the page
 * first.
 */
package com.jalmelio.orex.orig;

import android.app.Activity;
import android.os.Bundle;

import com.jalmelio.orex.gold.module.web.WebViewContainer;

/** The ad's landing page: the url extra in the SDK's web container. */
public class OpenActivity extends Activity {
    public WebViewContainer container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new WebViewContainer(this, getIntent().getStringExtra("url"), "url", "",
                getIntent().getStringExtra("tag"));
        container.appId = getIntent().getStringExtra("appid");
        container.placementId = getIntent().getStringExtra("pid");
        setContentView(container.getRootView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        container.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        container.onPause();
    }

    @Override
    public void onBackPressed() {
        // The activity handles back, and closes, only when container.onBackPressed returns false.
        if (!container.onBackPressed()) super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        container.destroyWebView();
        super.onDestroy();
    }
}
