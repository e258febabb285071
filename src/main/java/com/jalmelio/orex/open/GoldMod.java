/*
 * An express ad: getContentView gives the view to add, and render asks for drawing, whose result
 * arrives as onRenderSuccess or onRenderFail.
 */
package com.jalmelio.orex.open;

import android.view.View;

import com.beldalin.ad.view.AdItem;

/** An express ad: a ready view, rendered on request. */
public interface GoldMod extends AdItem {
    View getContentView();

    void render();
}
