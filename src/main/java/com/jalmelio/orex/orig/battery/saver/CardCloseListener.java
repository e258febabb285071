/*
 * Hides a large battery card with GONE when its close view is tapped, freeing its layout space.
 */
package com.jalmelio.orex.orig.battery.saver;

import android.view.View;

public class CardCloseListener implements View.OnClickListener {

    public final BatteryLargeCard card;

    public CardCloseListener(BatteryLargeCard aCard) {
        card = aCard;
    }

    @Override
    public void onClick(View view) {
        card.setVisibility(View.GONE);
    }
}
