/*
 * Implemented by AdInfo: bindAdView reports exposure and wires clicks, and the text and image
 * getters read the ad's NativeData. getMediaView may return null, as AdInfo's always does.
 */
package com.jalmelio.orex.open;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldalin.ad.view.AdItem;

import java.util.List;

/** A native ad: its texts and images, and the views that it binds for exposure and clicks. */
public interface GoldNativeV2 extends AdItem {
    View bindAdView(ViewGroup container, List<View> clickables);

    int getAppStatus();

    List<String> getCovers();

    String getDesc();

    int getDlProgress();

    String getIcon();

    int getInfoType();

    String getMainCover();

    String getMark();

    View getMediaView(Context context);

    int getPosterType();

    String getTitle();
}
