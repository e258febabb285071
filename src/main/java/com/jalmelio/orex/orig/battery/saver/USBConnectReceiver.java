/*
 * Turns system power events into the app's own signals. On connect it broadcasts
 * battery_is_connected_send with isConnected true, which ScreenOnOffReceiver reads. On disconnect
 * it cancels any alarm for that action, broadcasts it with isConnected false, and starts
 * BatteryChargeMainActivity in a new task with the closebattery extra set to close.
 */
package com.jalmelio.orex.orig.battery.saver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmelio.orex.orig.s.BatteryChargeMainActivity;
import com.beldalin.operob.o.Olog;

public class USBConnectReceiver extends BroadcastReceiver {
	public static String className = USBConnectReceiver.class.getName();

	public USBConnectReceiver() {
		super();
	}

	/**
	 * PendingIntents match on action and request code, so this one matches any alarm set for the
	 * same action with code 0, which the cancel removes.
	 */
	private PendingIntent createConnectPendingIntent( Context context ) {
		Intent intent = new Intent( "battery_is_connected_send" );
		return PendingIntent.getBroadcast( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	}

	@Override
	public void onReceive( Context context, Intent intent ) {
		// A null intent skips this log; the getAction call below then throws a
		// NullPointerException, which the outer catch logs.
		if (intent != null) {
			Olog.privateLog("screensaver", "usb connect receive----------->" + intent.getAction());
		}
		try {
			if (android.content.Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
				Olog.privateLog("screensaver", "usb connect receive-----------> connect");
				Intent mIntent = new Intent("battery_is_connected_send");
				mIntent.putExtra("isConnected", true);
				context.sendBroadcast(mIntent);
			}
			if (android.content.Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
				AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				mAlarmManager.cancel(createConnectPendingIntent(context));
				Olog.privateLog("screensaver", "usb connect receive-----------> dis connect");
				try {
					Intent mIntent = new Intent("battery_is_connected_send");
					mIntent.putExtra("isConnected", false);
					context.sendBroadcast(mIntent);
				} catch (ClassCastException ce) {
					ce.printStackTrace();
				}
				Olog.privateLog("screensaver", "usb connect receive-----------> close activity");
				Intent close = new Intent(context, BatteryChargeMainActivity.class);
				close.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				close.putExtra("closebattery", "close");
				context.startActivity(close);

			}

		} catch (Exception e) {
			e.printStackTrace();
			Olog.privateLog("screensaver", "usb connect receive-----------> error"+e.getMessage());
		}
	}

}
