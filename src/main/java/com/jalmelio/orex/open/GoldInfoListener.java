/*
 * Receives a search engine's recommendations for a word, or the XError when none loaded.
 */
package com.jalmelio.orex.open;

import java.util.List;

public interface GoldInfoListener {
    void goldLoaded(List<GoldInfo> list);

    void loadFail(XError error);
}
