package com.jalmelio.orex.open;

import android.view.View;

import com.beldalin.ad.view.B;

/** An express ad: a ready view, rendered on request. */
public interface GoldMod extends B {
    View getContentView();

    void render();
}
