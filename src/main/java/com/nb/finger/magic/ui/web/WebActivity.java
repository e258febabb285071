/*
 * Shows one web page, whose URL comes from the "url" extra that start puts on the intent, in a
 * WebView built in code that fills the window. onCreate builds and sets up the view and then loads
 * the URL. onDestroy blanks the page, clears its history, removes the view from its parent and
 * destroys it before dropping the reference.
 */
package com.nb.finger.magic.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.finger.main.core.common.base.activity.BaseActivity;

public class WebActivity extends BaseActivity {
    
    public WebView webView;
    
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
    
    @Override
    public boolean hasActionBar() {
        return false;
    }
    
    @Override
    public boolean isFullScreen() {
        return false;
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        // Below API 23 the WebView is built on a configuration context made from an empty
        // Configuration instead of on the activity; from API 23 the activity itself is the
        // context.
        Context context = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? createConfigurationContext(new Configuration()) : this;
        webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        getWindow().getDecorView().setFitsSystemWindows(true);
        // The listener returns the insets unchanged, so it replaces the decor view's own inset
        // handling with a pass-through.
        getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> {
            return windowInsets;
        });
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        
        // Each override only calls the superclass, so page start, page finish and load errors all
        // get the default WebViewClient handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        // The extra set by start is read and loaded as it is, with no check on its value.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check, together with the reset at the end, keeps teardown from running twice on
        // the same view.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        
    }
}
