/*
 * Declares the same members as GoldNativeV2, but as a separate type. A feed item is therefore not
 * a GoldNativeV2 and is reported to GoldFeedListener, and AdInfo implements only GoldNativeV2.
 */
package com.jalmelio.orex.open;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldalin.ad.view.AdItem;

import java.util.List;

/** A draw feed ad: the same texts, images and binding as a native ad. */
public interface GoldFeed extends AdItem {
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
