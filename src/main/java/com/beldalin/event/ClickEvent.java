/*
 * A tracking event of type "click" that carries the click position and fires the cbc trackers.
 */
package com.beldalin.event;

import android.view.View;

import com.beldalin.ad.view.AdParams;

public class ClickEvent extends TrackingEvent {
    public ClickEvent(View itemView, AdParams param, String clickPosition) {
        super(itemView, param, clickPosition);

        this.mType = "click";
        this.mTrackers = param.cbc;
    }
}
