/*
 * A play event that uses the slot's cbp tracker list. addInfo goes to TrackingEvent as given.
 */
package com.beldalin.event;

import android.view.View;

import com.beldalin.ad.view.AdParams;

public class PlayEvent extends TrackingEvent {
    public PlayEvent(View itemView, AdParams param, String addInfo) {
        super(itemView, param, addInfo);
        this.mType = "play";
        this.mTrackers = param.cbp;
    }
}
