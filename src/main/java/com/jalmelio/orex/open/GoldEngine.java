/*
 * A search engine ad: loadRecommandation answers through a GoldInfoListener, searchWord searches
 * from a view, and getType gives an int code.
 */
package com.jalmelio.orex.open;

import android.view.View;

/** A search engine ad: recommendations for a word, and a search from a view. */
public interface GoldEngine {
    void loadRecommandation(String word, GoldInfoListener listener);

    void onDestroy();

    int getType();

    void searchWord(View view, String word);
}
