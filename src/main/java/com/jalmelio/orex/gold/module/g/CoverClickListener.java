/*
 * Handles a click on a native splash cover image. If the cover has both an entity and a container,
 * it reports the click to the entity with the given group. It then sends a type 13 action to the
 * cover's listener.
 */
package com.jalmelio.orex.gold.module.g;

import android.view.View;
import android.view.ViewGroup;

import com.beldalin.ad.view.AdAction;

public class CoverClickListener implements View.OnClickListener {
    public final SplashCoverView coverView;
    public final ViewGroup group;

    public CoverClickListener(SplashCoverView coverView, ViewGroup group) {
        this.coverView = coverView;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (coverView.entity != null && coverView.container != null) {
            coverView.entity.c(group, "");
        }

        if (coverView.listener != null) {
            coverView.listener.a(new AdAction().setType(13));
        }
    }
}
