/*
 * Reports a click on a native card to its ad entity with an empty second argument; before the
 * holder has data, clicks do nothing.
 */
package com.jalmelio.orex.orig.battery.saver;

import android.view.View;

import com.beldalin.ad.view.AdEntity;

public class CardClickListener implements View.OnClickListener {

    public final NativeCardHolder holder;

    public CardClickListener(NativeCardHolder aHolder) {
        holder = aHolder;
    }

    @Override
    public void onClick(View view) {
        if (holder.mData != null) {
            ((AdEntity) holder.mData).reportClick(view, "");
        }
    }
}
