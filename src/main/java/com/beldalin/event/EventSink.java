/*
 * Contract for handing a postable event, with its context, to a sink.
 */
package com.beldalin.event;

import android.content.Context;

public interface EventSink {
    void dispatch(Context context, Postable event);
}
