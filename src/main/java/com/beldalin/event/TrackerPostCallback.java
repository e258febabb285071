/*
 * Callback for a tracker sent by POST, keeping the tracking event that sent it.
 */
package com.beldalin.event;

import com.beldalin.operob.o.OCallback;

public class TrackerPostCallback extends OCallback<Object> {

    public final TrackingEvent event;

    public TrackerPostCallback(TrackingEvent e){
        event = e;
    }
}
