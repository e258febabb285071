package com.jalmelio.orex.orig.battery.saver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.beldalin.operob.o.Olog;

public class ProgressReceiver extends BroadcastReceiver {
	public static String className = ProgressReceiver.class.getName();
	public int lastPercent = 0;
	public int percent = 0;
	public Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			this.context = context;
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 10000);

			// Integer percent, e.g. level 57 of scale 100 gives 57. The division truncates, so
			// 99.9% reads as 99.
			percent = level * 100 / scale;
			Olog.privateLog("batterycharge", "progress receiver----->" + percent);
			// The alarm is set when the percent reaches 100, and later 100% broadcasts leave it.
			// The same action, request code and FLAG_UPDATE_CURRENT keep a single pending alarm.
			if (percent == 100 && lastPercent != 100) {
				// schedule the "full" broadcast half an hour from now
				AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30 * 60 * 1000, createFullIntent());
			}
			// The model is told only when the whole-number percent changes, since battery
			// broadcasts also arrive for other changes.
			if(lastPercent!=percent){
				lastPercent=percent;
				BatteryStatusModel.getInstance().setPercent(lastPercent);
			}
		} else if ("battery_action_full_send".equals(intent.getAction())) {
			BatteryStatusModel.getInstance().setCharging(true);
		}
	}

	private PendingIntent createFullIntent() {
		Intent mIntent = new Intent("battery_action_full_send");
		// This uses the context saved in onReceive, so it must run after that assignment.
		return PendingIntent.getBroadcast(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}


}
