/*
 * Wraps one native ad record from the SDK as an AdEntity that the app renders itself.
 * NativeAdLoader builds one for each loaded record with the two-argument constructor, which hooks
 * up a NativeEventListener. bindAdView wraps the app's container in the SDK's NativeAdContainer,
 * registers the clickable views and records boundView, which both listeners need before they
 * forward events. getMediaView binds a video view with a NativeMediaListener on first call.
 * Exposure and click go through e and c, which call the superclass and then send types 51 and 50.
 */
package com.jalmelio.orex.nativead;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalmelio.orex.open.GoldNativeV2;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * A AdEntity over one NativeUnifiedADData. Most getters fall back to "" or 0 when nativeAdData is null,
 * but getCovers, getInfoType, getPosterType and bindAdView do not check it.
 */
public class NativeAd extends AdEntity implements GoldNativeV2 {
    public NativeUnifiedADData nativeAdData;
    /**
     * Created once by getMediaView and reused on later calls, even with a different Context.
     */
    public MediaView mediaView;
    public NativeAdContainer adContainer;
    public FrameLayout.LayoutParams logoLayoutParams;
    /**
     * The last container passed to bindAdView. Until it is set, the SDK's exposure, click and
     * video-completion callbacks are ignored.
     */
    public ViewGroup boundView;

    public void resumeAd() {
        if (nativeAdData != null) {
            nativeAdData.resume();
        }
    }

    @Override
    public View bindAdView(ViewGroup container, List<View> clickables) {
        // A null container throws a RuntimeException rather than returning anything.
        if (container == null) {
            throw new RuntimeException("gold native bind view is null!");
        }
        boundView = container;
        if (adContainer == null) adContainer = new NativeAdContainer(container.getContext());
        if (logoLayoutParams == null) {
            // The logo is 30 by 9 dp in the bottom-right corner; at density 2.0 that is 60 by 18
            // pixels. It is computed once, from the first container's density.
            float density = container.getContext().getResources().getDisplayMetrics().density;
            logoLayoutParams = new FrameLayout.LayoutParams((int) (30 * density), (int) (9 * density));
            logoLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        // Binding the same container again skips the rearranging. Otherwise the wrapper is
        // emptied, and the container leaves its old parent before it is wrapped at full size.
        if (container.getParent() != adContainer) {
            adContainer.removeAllViews();
            if (container.getParent() != null) ((ViewGroup) container.getParent()).removeView(container);
            adContainer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Throws if nativeAdData is null, as it is after the one-argument constructor.
        nativeAdData.bindAdToView(container.getContext(), adContainer, logoLayoutParams, clickables);
        // Callers must add the returned wrapper to their layout, not the container, because the
        // container now sits inside the wrapper.
        return adContainer;
    }

    public NativeAd(AdParams params) {
        super(params);
    }

    public NativeAd(AdParams bp, NativeUnifiedADData nativeAdData) {
        super(bp);
        this.nativeAdData = nativeAdData;
        // Only this constructor wires events. One built with NativeAd(AdParams) has a null nativeAdData.
        this.nativeAdData.setNativeAdEventListener(new NativeEventListener(this));
    }

    @Override
    public void c(View adView, String string) {
        super.c(adView, string);
        // super.c runs even without SDK data, but type 50 is only sent when nativeAdData is set.
        if (nativeAdData == null) return;
        if (actionListener != null)
            actionListener.a(new AdAction().setType(50).setData(this));
    }

    @Override
    public void e(View adView, String string) {
        // Once exposed is set, an exposure neither reaches super.e nor sends type 51.
        if (exposed) return;
        super.e(adView, string);
        if (actionListener != null)
            actionListener.a(new AdAction().setType(51).setData(this));
    }

    @Override
    public int getAppStatus() {
        if (nativeAdData == null) return 0;
        return nativeAdData.getAppStatus();
    }

    @Override
    public List<String> getCovers() {
        return nativeAdData.getImgList();
    }

    @Override
    public String getDesc() {
        if (nativeAdData == null) return "";
        return nativeAdData.getDesc();
    }

    @Override
    public int getDlProgress() {
        if (nativeAdData == null) return 0;
        return nativeAdData.getProgress();
    }

    @Override
    public String getIcon() {
        if (nativeAdData == null) return "";
        return nativeAdData.getIconUrl();
    }

    @Override
    public int getInfoType() {
        return this.nativeAdData.isAppAd() ? 2 : 0;
    }

    @Override
    public String getMainCover() {
        if (nativeAdData == null) return "";
        return nativeAdData.getImgUrl();
    }

    @Override
    public String getMark() {
        return "";
    }

    @Override
    public View getMediaView(Context context) {

        // Returns null while nativeAdData is null. Otherwise the first call builds a full-size
        // MediaView and binds it with muted autoplay and autoplay policy 0.
        if (mediaView == null && nativeAdData != null) {
            mediaView = new MediaView(context);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            nativeAdData.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(0).build(), new NativeMediaListener(this));
        }
        return mediaView;
    }

    @Override
    public int getPosterType() {
        // Pattern 2 maps to 3, pattern 3 maps to 4, and any other value maps to 2.
        switch (nativeAdData.getAdPatternType()) {
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return 2;
        }
    }

    @Override
    public String getTitle() {
        if (nativeAdData == null) return "";
        return nativeAdData.getTitle();
    }
}
