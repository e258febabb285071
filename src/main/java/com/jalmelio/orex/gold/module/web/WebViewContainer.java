/*
 * Builds and runs one embedded browser screen. It inflates the layout, creates an AddressBar,
 * wires a WebPageClient and a FullscreenChromeClient to the ObservableWebView, and loads the first
 * content passed to the constructor. The address bar and both clients share that WebView and
 * exchange state through the AddressBar fields. The host passes lifecycle and back events in
 * through onResume, onPause and onBackPressed and calls destroyWebView at the end; after that the
 * web view, context, clients and address bar are null, so those methods do nothing or return
 * false.
 */
package com.jalmelio.orex.gold.module.web;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jalmelio.orex.R;
import com.jalmelio.orex.orig.view.ObservableWebView;

public class WebViewContainer {
    public Context context;
    public ViewGroup rootView;
    public ViewGroup titleContainer;
    public ViewGroup titleBarContainer;
    public RelativeLayout backLayout;
    public ObservableWebView webView;
    public AddressBar addressBar;
    public ViewGroup fullscreenContainer;
    public FullscreenChromeClient chromeClient;
    public WebPageClient pageClient;

    /**
     * Either an address or, when loadType is htmldata, the HTML text itself.
     */
    public String url;
    /**
     * Only htmldata is checked; any other value, null included, means url is loaded as an address.
     */
    public String loadType;
    public String titleHint;
    public String sourceTag;
    /** The ad's app id and placement, handed on with sourceTag by the page's host. */
    public String appId;
    public String placementId;

    public WebViewContainer(Context context, String url, String loadType, String titleHint, String sourceTag) {
        this.context = context;
        this.url = url;
        this.loadType = loadType;
        this.titleHint = titleHint;
        this.sourceTag = sourceTag;

        // The views are built in the constructor, so the first page starts loading as soon as the
        // object exists.
        initViews();
    }

    private void initViews() {
        if (addressBar == null) {
            addressBar = new AddressBar(context);
        }
        // Keeps a second call from inflating another layout.
        if (rootView != null) {
            return;
        }
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.o_h5_normal, null);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.web_back);
        backLayout.setVisibility(View.VISIBLE);
        webView = (ObservableWebView) rootView.findViewById(R.id.web);
        // Both fields point at the same layout view, which the chrome client uses as its
        // contentView and hides while video is fullscreen.
        titleContainer = (ViewGroup) rootView.findViewById(R.id.web_title_container);
        titleBarContainer = (ViewGroup) rootView.findViewById(R.id.web_title_container);
        fullscreenContainer = (ViewGroup) rootView.findViewById(R.id.fullscreen_container);

        // Runs before the title view is added; if any needed view is missing, loadContent returns
        // early and nothing loads.
        loadContent();
        if (addressBar != null) {
            titleContainer.addView(addressBar.getTitleView());
        }

        // The title bar is filled but hidden by default.
        if (titleContainer != null) {
            titleContainer.setVisibility(View.GONE);
        }
    }

    private void loadContent() {
        try {
            // All five must exist; otherwise no client is set and nothing loads.
            if (webView == null || addressBar == null || context == null || titleBarContainer == null || fullscreenContainer == null) {
                return;
            }
            if (addressBar != null) {
                addressBar.attachWebView(webView);
            }
            pageClient = new WebPageClient(context, addressBar, url);
            chromeClient = new FullscreenChromeClient(context, addressBar, titleBarContainer, fullscreenContainer, webView);
            webView.setWebViewClient(pageClient);
            webView.setWebChromeClient(chromeClient);
            webView.requestFocusFromTouch();
            configureSettings();
            webView.setOnScrollChangedCallback(new ScrollForwarder(this));
            webView.setDownloadListener(downloadListener);
            if ("htmldata".equals(loadType)) {
                // With a null base URL the WebView uses about:blank as the base for the HTML text.
                webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            } else {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all four inputs and loads the new content in the same web view; a null url only
     * updates the fields.
     */
    public void updateUrl(String url, String loadType, String titleHint, String sourceTag) {
        this.url = url;
        this.loadType = loadType;
        this.titleHint = titleHint;
        this.sourceTag = sourceTag;
        if (webView != null && url != null) {
            if ("htmldata".equals(loadType)) {
                webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    private void configureSettings() {
        if (webView == null) {
            return;
        }

        WebSettings settings = webView.getSettings();

        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // The fullscreen client's video script needs JavaScript turned on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setGeolocationEnabled(false);
        settings.setLoadWithOverviewMode(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        // No-cache mode loads resources from the network rather than from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setBlockNetworkImage(true); // blocks images from loading
        settings.setMediaPlaybackRequiresUserGesture(false); // HTML5 API flag
        settings.setAllowFileAccessFromFileURLs(false); // Chromium flags
        settings.setAllowUniversalAccessFromFileURLs(false); // Chromium flags
        // Automatic image loading stays on, so network images appear as soon as
        // WebPageClient.onPageFinished lifts the block.
        settings.setLoadsImagesAutomatically(true);
        // Compatibility mode lets the WebView decide which insecure content may load inside a
        // secure page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setLightTouchEnabled(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * loadContent sets it.
     */
    public DownloadListener downloadListener = new WebDownloadListener(this);

    /**
     * Detaches the web view from its parent, stops loading and JavaScript, clears history and
     * content, destroys it, and then clears this container's references to the context, clients
     * and address bar. Any throwable is logged, and the steps after it are skipped.
     */
    public void destroyWebView() {
        try {
            if (webView != null) {
                ViewParent viewParent = webView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.setOnScrollChangedCallback(null);
                webView.destroy();
                webView = null;
                context = null;
                chromeClient = null;
                addressBar = null;
                pageClient = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        if (chromeClient != null) {
            // Any fullscreen video is closed on resume, before the web view itself resumes.
            chromeClient.exitFullscreenIfShowing();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Leaves fullscreen first, then goes back in page history; false means neither happened, so
     * the host handles back itself.
     */
    public boolean onBackPressed() {
        if(chromeClient == null){
            return false;
        }
        if (chromeClient.exitFullscreenIfShowing()) {
            return true;
        }
        if (addressBar != null) {
            return addressBar.navigateBack();
        }
        return false;
    }
}
