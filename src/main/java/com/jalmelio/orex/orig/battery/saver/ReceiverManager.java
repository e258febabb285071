/*
 * Registers and unregisters, on a given Context, the two receivers behind the charging screen. One
 * handles power connect and disconnect; the other handles screen-on and the app's
 * battery_is_connected_send broadcast. A non-null field marks a live registration, so register and
 * unregister can be repeated.
 */
package com.jalmelio.orex.orig.battery.saver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.beldalin.operob.o.Olog;

public class ReceiverManager {
	public ScreenOnOffReceiver screenReceiver;
	public USBConnectReceiver usbReceiver;

	private void registerScreenReceiver( Context ctx ) {
		if (screenReceiver != null) return;
		screenReceiver = new ScreenOnOffReceiver();
		IntentFilter lockFilter = new IntentFilter();
		// ACTION_SCREEN_ON is delivered only to receivers registered in code, which is why this
		// filter is built at runtime.
		lockFilter.addAction(Intent.ACTION_SCREEN_ON);
		lockFilter.addAction("battery_is_connected_send");
		ctx.registerReceiver(screenReceiver, lockFilter);
	}

	private void registerUsbReceiver( Context ctx ) {
		if (usbReceiver != null) return;
		usbReceiver = new USBConnectReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		mFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		ctx.registerReceiver(usbReceiver, mFilter);
	}

	public ReceiverManager register( Context ctx ) {
		Olog.privateLog("screensaver", "Screen Saver task on CREATE regist screen and usb receiver--------->");
		registerScreenReceiver(ctx);
		registerUsbReceiver(ctx);
		return this;
	}

	public void unregister( Context ctx ) {
		Olog.privateLog("screensaver", "Screen Saver task on DESTROY UNregist receiver--------->");
		// Errors from unregisterReceiver, such as a receiver this Context does not know, are
		// ignored, and the field is cleared either way so register can run again.
		if (screenReceiver != null) {
			try {
				ctx.unregisterReceiver(screenReceiver);
			} catch ( Exception e ) {
			}
			screenReceiver = null;
		}
		if (usbReceiver != null) {
			try {
				ctx.unregisterReceiver(usbReceiver);
			} catch ( Exception e ) {
			}
			usbReceiver = null;
		}
	}
}
