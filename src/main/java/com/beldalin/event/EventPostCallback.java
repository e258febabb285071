/*
 * Callback for the stat URL post, keeping the tracking event that sent it.
 */
package com.beldalin.event;

import com.beldalin.operob.o.OCallback;

public class EventPostCallback extends OCallback<String> {

    public final TrackingEvent event;

    public EventPostCallback(TrackingEvent e){
        event = e;
    }
}
