/*
 * Gives a search-engine recommendation AdInfo's click reporting under GoldInfo; since its class is
 * not AdInfo itself, reportClick reports but opens no landing page.
 */
package com.jalmelio.orex.gold.engine;

import android.view.View;

import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.NativeData;
import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.orex.open.GoldInfo;

/** A search engine recommendation: a self-served item whose click is reported. */
public class BaseGoldItem extends AdInfo implements GoldInfo {
    public BaseGoldItem(AdParams slot, NativeData content) {
        super(slot, content);
    }

    public void onClicked(View view) {
        reportClick(view, "");
    }
}
