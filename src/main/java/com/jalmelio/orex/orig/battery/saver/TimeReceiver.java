/*
 * Pushes the current time into DateModel's singleton on every broadcast it gets; the intent is
 * ignored, so every action refreshes the same way.
 */
package com.jalmelio.orex.orig.battery.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The clock's minute ticks and changes: the date model takes the new time. */
public class TimeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DateModel.getInstance().setDate(System.currentTimeMillis());
    }
}
