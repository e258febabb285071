/*
 * A WebView that reports each scroll change as a delta to one registered callback, and uses a
 * hardware layer when built through the first three constructors. All five constructors call the
 * empty initView. The four- and five-argument ones do not set a layer type. replaceMotionHandler
 * uses reflection to reach the view's internal device motion service and replace its handler and
 * update runnable, the runnable being a WebViewUpdateRunnable.
 */
package com.jalmelio.orex.orig.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ObservableWebView extends WebView {
    public OnScrollChangedCallback scrollCallback;

    private void initView() {
    }

    /**
     * Replaces the handler and update runnable of the WebView's device motion service via reflection.
     */
    private void replaceMotionHandler() {
        try {
            // The chain runs from mProvider to mWebViewCore to getDeviceMotionService(). Any
            // missing field or method throws, and the catch only prints the stack trace.
            Field providerField = WebView.class.getDeclaredField("mProvider");
            providerField.setAccessible(true);
            Object webViewProvider = providerField.get(this);
            Field mWebViewCoreField = webViewProvider.getClass().getDeclaredField("mWebViewCore");
            mWebViewCoreField.setAccessible(true);
            Object mWebViewCore = mWebViewCoreField.get(webViewProvider);
            Method getDeviceMotionServiceMethod = mWebViewCore.getClass()
                    .getDeclaredMethod("getDeviceMotionService");
            getDeviceMotionServiceMethod.setAccessible(true);
            Object deviceMotionService = getDeviceMotionServiceMethod.invoke(mWebViewCore);
            Field handler = deviceMotionService.getClass().getDeclaredField("mHandler");
            handler.setAccessible(true);
            // Handler() binds to the calling thread's Looper, so this must run on a looper thread
            // such as the UI thread. The handler is set before the runnable, so a later failure
            // leaves the new handler in place.
            handler.set(deviceMotionService, new Handler());
            Field updateRunnable = deviceMotionService.getClass().getDeclaredField("mUpdateRunnable");
            updateRunnable.setAccessible(true);
            // The installed runnable's run method is empty.
            updateRunnable.set(deviceMotionService, new WebViewUpdateRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callback receives deltas, not positions. A scroll from (0, 100) to (0, 160) delivers
        // dx 0 and dy 60.
        if (scrollCallback != null) scrollCallback.onScrollChanged(l - oldl, t - oldt);
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        scrollCallback = onScrollChangedCallback;
    }

    /**
     * Implement in the activity/fragment/view that you want to listen to the webview
     */
    public static interface OnScrollChangedCallback {
        public void onScrollChanged(int dx, int dy);
    }

    public ObservableWebView(Context context) {
        super(context);
        initView();

        // A hardware layer is set after super returns, so the view starts out layered.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This constructor and the next leave the default layer type.
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initView();
    }

}
