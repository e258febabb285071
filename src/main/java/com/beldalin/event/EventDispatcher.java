/*
 * Records each event in the events list, then posts it at once with the given context; a null
 * context or event is dropped without being recorded.
 */
package com.beldalin.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher implements EventSink {

    public List<Postable> events;

    public EventDispatcher(){
        events = new ArrayList<Postable>();
    }

    @Override
    public void dispatch(Context context, Postable event) {
        if(context == null || event == null){
            return;
        }
        events.add(event);
        event.post(context);
    }
}
