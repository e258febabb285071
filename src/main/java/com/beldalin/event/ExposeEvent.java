/*
 * A show event whose trackers come from params.cbs under key "0", which is null when that key is
 * absent.
 */
package com.beldalin.event;

import android.view.View;

import com.beldalin.ad.view.AdParams;

public class ExposeEvent extends TrackingEvent {
    public ExposeEvent(View itemView, AdParams param, String addInfo) {
        super(itemView, param, addInfo);
        this.mType = "show";
        this.mTrackers = param.cbs.get("0");
    }
}
