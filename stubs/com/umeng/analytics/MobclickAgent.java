package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK, which no registry serves: it records the events it is
 * given, in order, and sends nothing.
 */
public class MobclickAgent {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    /**
     * context is ignored, unlike the SDK, which needs it to report.
     */
    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId + ":" + label);
    }

    public static List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
