package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/** Stand-in for the Tencent ad SDK: one native ad. */
public interface NativeUnifiedADData {
    void resume();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    int getAppStatus();

    List<String> getImgList();

    String getDesc();

    int getProgress();

    String getIconUrl();

    boolean isAppAd();

    String getImgUrl();

    void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener);

    int getAdPatternType();

    String getTitle();
}
