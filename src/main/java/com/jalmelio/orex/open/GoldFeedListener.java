/*
 * Each per-item callback receives the GoldFeed it concerns, so one listener can follow many items;
 * onVideoError also carries the XError.
 */
package com.jalmelio.orex.open;

import java.util.List;

/** Hears a draw feed load: the items, or why none came, then their events. */
public interface GoldFeedListener {
    void goldLoaded(List<GoldFeed> list);

    void loadFail(XError error);

    void onAdExposed(GoldFeed item);

    void onAdClicked(GoldFeed item);

    void onVideoStart(GoldFeed item);

    void onVideoPause(GoldFeed item);

    void onVideoComplete(GoldFeed item);

    void onVideoError(GoldFeed item, XError error);
}
