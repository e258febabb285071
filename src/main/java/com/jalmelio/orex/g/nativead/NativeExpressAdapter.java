/*
 * Wraps one NativeExpressADView as an AdEntity. The view serves as the content view, and render
 * and destroy pass straight to it. The adapter also registers itself as the view's media listener,
 * so video start, pause, complete and error events go out as AdAction objects that carry this
 * adapter.
 */
package com.jalmelio.orex.g.nativead;

import android.content.Context;
import android.view.View;

import com.jalmelio.orex.open.GoldMod;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

public class NativeExpressAdapter extends AdEntity implements GoldMod, NativeExpressMediaListener {
    /**
     * Public so the loader can match the view that an SDK callback passes against this field and
     * find the adapter that owns it.
     */
    public NativeExpressADView expressView;

    /**
     * Registers the media listener at construction, so every video event for this view reaches
     * this adapter from the start; a null nadv fails here with a NullPointerException.
     */
    public NativeExpressAdapter(AdParams p, NativeExpressADView nadv) {
        super(p);
        expressView = nadv;
        expressView.setMediaListener(this);
    }

    @Override
    public void destroy(Context context) {
        expressView.destroy();
    }

    @Override
    public View getContentView() {
        return expressView;
    }

    @Override
    public void render() {
        expressView.render();
    }

    /**
     * 视频素材下载完成回调。
     */
    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
    }

    /**
     * 视频初始化回调。
     */
    @Override
    public void onVideoInit(NativeExpressADView view) {
    }

    /**
     * 视频加载回调。
     */
    @Override
    public void onVideoLoading(NativeExpressADView view) {
    }

    /**
     * 视频完成回调。
     */
    @Override
    public void onVideoComplete(NativeExpressADView view) {
        // Video events are forwarded, with this adapter as data, only when actionListener is set; the loader
        // sets it from its own listener.
        if(actionListener!=null) actionListener.a(new AdAction().setType(36).setData(this));
    }

    /**
     * 视频错误回调。
     */
    @Override
    public void onVideoError(NativeExpressADView view, AdError error) {
        // Only the type and this adapter are sent; the code and message of the AdError are not
        // attached.
        if(actionListener!=null) actionListener.a(new AdAction().setType(37).setData(this));
    }

    /**
     * 视频暂停回调。
     */
    @Override
    public void onVideoPause(NativeExpressADView view) {
        if(actionListener!=null) actionListener.a(new AdAction().setType(34).setData(this));
    }

    /**
     * 视频开始播放回调。
     */
    @Override
    public void onVideoStart(NativeExpressADView view) {
        if(actionListener!=null) actionListener.a(new AdAction().setType(35).setData(this));
    }

    /**
     * Page open and close and video-ready events are received but not forwarded to actionListener.
     */
    @Override
    public void onVideoPageClose(NativeExpressADView view) {
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView view) {

    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

    }
}
