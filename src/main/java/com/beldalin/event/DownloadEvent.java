package com.beldalin.event;

import android.view.View;

import com.beldalin.ad.view.BP;

/**
 * Posts with the slot's cbd trackers; the duration travels as extra info.
 */
public class DownloadEvent extends TrackingEvent {
    public DownloadEvent(View itemView, BP param, String duration) {
        super(itemView, param, duration);

        this.mType = "download";
        this.mTrackers = param.cbd;
    }
}
