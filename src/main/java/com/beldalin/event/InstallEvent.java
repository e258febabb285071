package com.beldalin.event;

import android.view.View;

import com.beldalin.ad.view.BP;

public class InstallEvent extends TrackingEvent {
    public InstallEvent(View itemView, BP param, String addInfo) {
        super(itemView, param, addInfo);
        this.mType = "install";
        this.mTrackers = param.cbi;
    }
}
