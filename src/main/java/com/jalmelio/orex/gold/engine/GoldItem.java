/*
 * A gold entry whose click runs the base click handling and then opens the splash activity with
 * this item.
 */
package com.jalmelio.orex.gold.engine;

import android.view.View;

import com.jalmelio.orex.gold.AndroidUtils;
import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.NativeData;

public class GoldItem extends BaseGoldItem {

    public GoldItem(AdParams slot2, NativeData item) {
        super(slot2, item);
    }

    @Override
    public void onClicked(View view) {
        super.onClicked(view);
        AndroidUtils.openSplashActivity(view.getContext(), this);
    }
}
