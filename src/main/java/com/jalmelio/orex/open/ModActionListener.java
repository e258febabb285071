/*
 * Adds render results to the usual load and item events. Each per-item callback names its GoldMod,
 * so a list of rendered items can share one listener.
 */
package com.jalmelio.orex.open;

import java.util.List;

/** Hears an express ad load: the rendered items, or why none came, then their events. */
public interface ModActionListener {
    void goldLoaded(List<GoldMod> list);

    void loadFail(XError error);

    void onAdExposed(GoldMod item);

    void onAdClicked(GoldMod item);

    void onVideoStart(GoldMod item);

    void onVideoPause(GoldMod item);

    void onVideoComplete(GoldMod item);

    void onVideoError(GoldMod item, XError error);

    void onRenderSuccess(GoldMod item);

    void onRenderFail(GoldMod item);
}
