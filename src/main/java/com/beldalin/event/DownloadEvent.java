/*
 * A tracking event of type "download" that carries a duration string and fires the cbd trackers.
 */
package com.beldalin.event;

import android.view.View;

import com.beldalin.ad.view.AdParams;

public class DownloadEvent extends TrackingEvent {
    public DownloadEvent(View itemView, AdParams param, String duration) {
        super(itemView, param, duration);

        this.mType = "download";
        this.mTrackers = param.cbd;
    }
}
