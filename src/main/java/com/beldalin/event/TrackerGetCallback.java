/*
 * Callback for a tracker sent by GET, keeping the tracking event that sent it.
 */
package com.beldalin.event;

import com.beldalin.operob.o.OCallback;

public class TrackerGetCallback extends OCallback<Object> {

    public final TrackingEvent event;

    public TrackerGetCallback(TrackingEvent e){
        event = e;
    }
}
