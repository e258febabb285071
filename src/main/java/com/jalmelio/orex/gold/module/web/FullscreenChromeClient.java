/*
 * Forwards WebView chrome events to the AddressBar and moves HTML5 video into a fullscreen
 * container. onShowCustomView hides contentView, places the player view in container and sets
 * window flags; onHideCustomView undoes all three and clears the stored view and callback. The
 * inFullscreen flag links the two, so a hide with no matching show does nothing, and
 * exitFullscreenIfShowing lets the host's back and resume handling leave fullscreen. Page
 * progress, icon and title go to setProgress, setFavicon and setPageUrl.
 */
package com.jalmelio.orex.gold.module.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import app.util.StringUtils;

public class FullscreenChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public Context context;
    public FrameLayout fullscreenView;
    /**
     * Callback from the WebView for the current fullscreen view; null when not in fullscreen.
     */
    public CustomViewCallback customViewCallback;
    public View contentView;
    public ViewGroup container;
    public boolean inFullscreen;
    public AddressBar addressBar;
    public WebView webView;

    public FullscreenChromeClient(Context context, AddressBar addressBar, View contentView, ViewGroup container, WebView webView) {
        this.context = context;
        this.addressBar = addressBar;
        this.contentView = contentView;
        this.container = container;
        this.webView = webView;
    }

    /**
     * Returns true only when a fullscreen view was closed, so a back press can be used up by it.
     */
    public boolean exitFullscreenIfShowing() {
        if (inFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    @Override
    public View getVideoLoadingProgressView() {
        FrameLayout frameLayout = new FrameLayout(context);
        // Filler sized to match its parent (-1 is MATCH_PARENT), shown while the video loads.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        frameLayout.setLayoutParams(layoutParams);
        return frameLayout;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onHideCustomView() {
        // Repeated hides, or a hide without a show, change no views.
        if (!inFullscreen) {
            return;
        }

        container.setVisibility(View.INVISIBLE);
        // Detaches the player view so the container can take a new one on the next show.
        container.removeView(fullscreenView);
        contentView.setVisibility(View.VISIBLE);

        // The WebView's callback is told the view was hidden, except when its class name contains
        // .chromium., in which case it is not called here.
        if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
            customViewCallback.onCustomViewHidden();
        }

        // After this reset, exitFullscreenIfShowing returns false until the next show.
        inFullscreen = false;
        fullscreenView = null;
        customViewCallback = null;
        setFullscreenFlags(false);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        if (addressBar != null) {
            // Progress drives both the bar and the action button's label.
            addressBar.setProgress(progress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        if (addressBar != null) {
            addressBar.setFavicon(icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (addressBar != null) {
            // The page title, not its address, is what the field shows while the user is not
            // editing.
            addressBar.setPageUrl(title);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only FrameLayout custom views are handled; any other view leaves the client out of
        // fullscreen and the callback unstored.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            // The focused child shows how the video is drawn: a VideoView gets this client as its
            // player listener, and a SurfaceView gets the script below.
            View focusedChild = frameLayout.getFocusedChild();

            inFullscreen = true;
            fullscreenView = frameLayout;
            customViewCallback = callback;

            contentView.setVisibility(View.INVISIBLE);

            container.addView(fullscreenView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
            container.setVisibility(View.VISIBLE);

            if (focusedChild instanceof VideoView) {
                VideoView video = ((VideoView) focusedChild);
                video.setOnPreparedListener(this);
                video.setOnCompletionListener(this);
                video.setOnErrorListener(this);
            } else {
                // The script runs only when JavaScript is on, since it is sent as a javascript:
                // URL.
                if (webView != null && webView.getSettings().getJavaScriptEnabled() && focusedChild instanceof SurfaceView) {
                    // Run javascript code that detects the video end and notifies the Javascript interface
                    String js = "javascript:var _ytrp_html5_video_last;";
                    js = StringUtils.concat(js, "var _ytrp_html5_video = document.getElementsByTagName('video')[0];");
                    js = StringUtils.concat(js, "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {");
                    {
                        js = StringUtils.concat(js, "_ytrp_html5_video_last = _ytrp_html5_video;");
                        js = StringUtils.concat(js, "function _ytrp_html5_video_ended() {");
                        {
                            js = StringUtils.concat(js, "_VideoEnabledWebView.notifyVideoEnd();");
                        }
                        js = StringUtils.concat(js, "}");
                        js = StringUtils.concat(js, "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);");
                    }
                    js = StringUtils.concat(js, "}");

                    webView.loadUrl(js);
                }
            }
            // Set only after the views are swapped; onHideCustomView clears the flags again.
            setFullscreenFlags(true);
        }
    }

    /**
     * Window flags need an Activity context; with any other context the cast throws, the exception
     * is swallowed and the window is left as it was. FLAG_KEEP_SCREEN_ON keeps the screen awake
     * during playback, and SYSTEM_UI_FLAG_LOW_PROFILE dims the system bar icons.
     */
    private void setFullscreenFlags(boolean full) {
        try {
            if (full) {
                // for status bar
                WindowManager.LayoutParams attrs = ((Activity)context).getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                ((Activity)context).getWindow().setAttributes(attrs);

                // for navigation button
                View decorView = ((Activity)context).getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                // for status bar
                WindowManager.LayoutParams attrs = ((Activity)context).getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                ((Activity)context).getWindow().setAttributes(attrs);

                // for navigation button
                View decorView = ((Activity)context).getWindow().getDecorView();
                // SYSTEM_UI_FLAG_VISIBLE brings the system bars back to their normal look.
                int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
        }
    }
}
