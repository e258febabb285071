package com.jalmelio.orex.open;

import java.util.List;

/** Hears a native ad load: the items, or why none came, then their events. */
public interface GoldListenerlv2 {
    void goldLoaded(List<GoldNativelv2> list);

    void loadFail(XError error);

    void onAdExposed(GoldNativelv2 item);

    void onAdClicked(GoldNativelv2 item);

    void onVideoStart(GoldNativelv2 item);

    void onVideoPause(GoldNativelv2 item);

    void onVideoComplete(GoldNativelv2 item);

    void onVideoError(GoldNativelv2 item, XError error);
}
