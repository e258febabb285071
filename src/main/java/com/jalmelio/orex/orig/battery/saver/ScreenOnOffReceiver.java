/*
 * Opens BatteryChargeMainActivity while power is connected. It learns the connection state from
 * the battery_is_connected_send broadcast sent by USBConnectReceiver. It opens the activity at
 * once on connect, and again on each screen-on until a disconnect broadcast clears the flag.
 */
package com.jalmelio.orex.orig.battery.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmelio.orex.gold.GoldPrefs;
import com.jalmelio.orex.orig.s.BatteryChargeMainActivity;
import com.beldalin.operob.o.Olog;

public class ScreenOnOffReceiver extends BroadcastReceiver {
    public static String className = ScreenOnOffReceiver.class.getName();
    /**
     * Starts false, so a screen-on before any connect broadcast opens nothing.
     */
    public boolean isConnected;

    public void launchMainActivity(final Context context) {
        Olog.privateLog("screensaver", "screen on receiver ---------> start activity");
        // Both preference flags must be true. FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity from a receiver's non-Activity context.
        if (!GoldPrefs.readUesFlag(context)) return;
        if (GoldPrefs.readExposureFlag(context)) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, BatteryChargeMainActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Olog.privateLog("screensaver", "screen on receiver --------->" + intent.getAction());

        if ("battery_is_connected_send".equals(intent.getAction())) {
            isConnected = intent.getBooleanExtra("isConnected", false);
            if (isConnected) launchMainActivity(context);
        }

        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) && isConnected) {
            launchMainActivity(context);
        }
    }

}
