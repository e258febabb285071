/*
 * Every per-item callback names the GoldNativeV2 it concerns. Items need not be AdEntity
 * instances, so BatteryChargeMainActivity checks the list's emptiness and the item's type before
 * using it.
 */
package com.jalmelio.orex.open;

import java.util.List;

/** Hears a native ad load: the items, or why none came, then their events. */
public interface GoldListenerV2 {
    void goldLoaded(List<GoldNativeV2> list);

    void loadFail(XError error);

    void onAdExposed(GoldNativeV2 item);

    void onAdClicked(GoldNativeV2 item);

    void onVideoStart(GoldNativeV2 item);

    void onVideoPause(GoldNativeV2 item);

    void onVideoComplete(GoldNativeV2 item);

    void onVideoError(GoldNativeV2 item, XError error);
}
