/*
 * An install event that uses the slot's cbi tracker list. addInfo goes to TrackingEvent as given.
 */
package com.beldalin.event;

import android.view.View;

import com.beldalin.ad.view.AdParams;

public class InstallEvent extends TrackingEvent {
    public InstallEvent(View itemView, AdParams param, String addInfo) {
        super(itemView, param, addInfo);
        this.mType = "install";
        this.mTrackers = param.cbi;
    }
}
