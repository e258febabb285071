package com.beldalin.event;

import android.view.View;

import com.beldalin.ad.view.BP;

public class PlayEvent extends TrackingEvent {
    public PlayEvent(View itemView, BP param, String addInfo) {
        super(itemView, param, addInfo);
        this.mType = "play";
        this.mTrackers = param.cbp;
    }
}
