/*
 * Receives the list of search engines that a load produced, or the XError when it failed.
 */
package com.jalmelio.orex.open;

import java.util.List;

public interface GoldEngineListener {
    void engineLoaded(List<GoldEngine> list);

    void loadFail(XError error);
}
