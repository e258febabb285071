/*
 * Drives the charging screen end to end in Robolectric with the ContentServerRule running. It
 * checks the state left by app startup and starts the app's two services by hand. Then it sends
 * battery and power broadcasts and watches which activities open. One long test keeps the order
 * that matters: power-connected opens BatteryChargeMainActivity, level broadcasts move its rings
 * and set the full alarm, the settings popup toggles the user flag that gates screen-on, and
 * power-disconnected closes it. Every check pops the application shadow's started-activity queue,
 * so each opened activity has to be consumed before the next check reads the queue.
 */
package com.jalmelio.orex.orig.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldalin.operob.o.Operob;
import com.jalmelio.orex.R;
import com.jalmelio.orex.gold.GoldMineImpl;
import com.jalmelio.orex.gold.GoldPrefs;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalmelio.orex.orig.OpenActivity;
import com.jalmelio.orex.orig.battery.saver.BatteryLargeCard;
import com.jalmelio.orex.orig.battery.saver.DateModel;
import com.jalmelio.orex.orig.s.service.ServeService;
import com.jalmelio.orex.orig.s.view.ProgressBaseStatusView;
import com.jalmelio.orex.orig.s.service.StartService;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import app.network.ContentServerRule;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper first, so work posted by a receiver or service has run before the
     * queue is read. getNextStartedActivity pops the oldest started intent, or returns null when
     * none is queued, so each call consumes one start.
     */
    private Intent nextActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds a battery-changed intent whose level is out of a scale of 100, with charging status.
     * For example, level(57) reads as 57%, and the screen shows it as "57". Sent sticky, it stays
     * as the last battery state for any later reader.
     */
    private static Intent level(int percent) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    /**
     * Reads the visibility of the rotating view inside each of the three stage rings; the test
     * expects exactly one VISIBLE at a time and the other two GONE.
     */
    private static void assertRings(BatteryChargeMainActivity screen, int fast, int normal, int slow) {
        assertEquals(fast, ((ProgressBaseStatusView) screen.findViewById(R.id.battery_progress_base_layout_fast)).fastRotateView.getVisibility());
        assertEquals(normal, ((ProgressBaseStatusView) screen.findViewById(R.id.battery_progress_base_layout_normal)).fastRotateView.getVisibility());
        assertEquals(slow, ((ProgressBaseStatusView) screen.findViewById(R.id.battery_progress_base_layout_slow)).fastRotateView.getVisibility());
    }

    @Test
    public void theAppStartsTheSdkAndPowerOpensAndClosesTheChargingScreen() throws InterruptedException {
        // the app's start initialised the SDK, Pangle with the manifest's app id, and opened its saver process
        assertEquals("magicfinger", Operob.appName);
        assertEquals("5100001", TTAdSdk.config.appId);
        // Robolectric only records startService calls, so each service is popped from the queue
        // and then created and started by hand; starting StartService is what queues ServeService.
        assertEquals(StartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(StartService.class).create().startCommand(0, 1);
        assertEquals(ServeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(ServeService.class).create().startCommand(0, 1);

        // the SDK's weekday config, from the stand-in, turns the server flag on
        app.getSharedPreferences("ggax.sp.d", 0).edit().clear().commit();
        GoldMineImpl.getInstance().init(app, GoldMineImpl.getInstance().config);
        // The flag is set off the main thread, so the test polls until it turns true instead of
        // reading it once.
        WallpaperTestSupport.idleUntil(() -> GoldPrefs.readExposureFlag(app));
        assertTrue(GoldPrefs.readExposureFlag(app));

        // The level goes out sticky before power-connected, so the screen opened next already
        // finds 57%.
        app.sendStickyBroadcast(level(57));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent open = nextActivity();
        assertEquals(BatteryChargeMainActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<BatteryChargeMainActivity> controller = Robolectric.buildActivity(BatteryChargeMainActivity.class, open).setup();
        BatteryChargeMainActivity screen = controller.get();
        // setup() runs the lifecycle up to resume; the extra idle lets posted view updates land
        // before the text fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((TextView) screen.findViewById(R.id.time_textview)).getText().toString().isEmpty());
        assertFalse(((TextView) screen.findViewById(R.id.date_textview)).getText().toString().isEmpty());
        assertEquals("57", ((TextView) screen.findViewById(R.id.tv_battery_view_progress)).getText().toString());
        assertFalse(((TextView) screen.findViewById(R.id.tv_battery_des)).getText().toString().isEmpty());

        // one ring, for the current stage
        assertRings(screen, View.VISIBLE, View.GONE, View.GONE);
        // Expected: the fast ring spins at 57, the normal one at 85 and the slow one at 100,
        // always one at a time.
        app.sendStickyBroadcast(level(85));
        shadowOf(Looper.getMainLooper()).idle();
        assertRings(screen, View.GONE, View.VISIBLE, View.GONE);
        app.sendStickyBroadcast(level(100));
        shadowOf(Looper.getMainLooper()).idle();
        assertRings(screen, View.GONE, View.GONE, View.VISIBLE);
        // the full alarm is set when the level reaches 100; a later 100% broadcast leaves it
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // peekNextScheduledAlarm returns the earliest pending alarm without removing it, so it can
        // be read again after the next broadcast.
        long full = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        // Sleeping 10 ms means an alarm scheduled again would carry a later trigger time, so an
        // unchanged value shows the second 100% broadcast did not reset it.
        Thread.sleep(10);
        app.sendStickyBroadcast(level(100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(full, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        // the charging placement's card shows whole, its cover under the title row, and opens its landing page
        BatteryLargeCard card = screen.findViewById(R.id.battery_card);
        // The card fills in asynchronously, so the test waits until it becomes visible.
        WallpaperTestSupport.idleUntil(() -> card.getVisibility() == View.VISIBLE);
        // Laying out the root at 1080 by 1920 gives every child real bounds; without it, heights
        // are 0 and window locations say nothing.
        card.getRootView().layout(0, 0, 1080, 1920);
        int[] title = new int[2], cover = new int[2];
        card.titleLayout.getLocationInWindow(title);
        card.imageView.getLocationInWindow(cover);
        // title[1] plus the title row's height is that row's bottom edge, and the cover's top must
        // not start above it.
        assertTrue(cover[1] >= title[1] + card.titleLayout.getHeight());
        assertTrue(card.iconView.isShown() && card.closeView.isShown() && card.imageView.getHeight() > 0);
        card.performClick();
        Intent landing = nextActivity();
        assertEquals(OpenActivity.class.getName(), landing.getComponent().getClassName());

        // the settings popup turns the user flag off: a screen-on no longer opens it; on again, it does
        screen.findViewById(R.id.ib_setting_icon).performClick();
        // The settings icon shows setting_layout; screen_off inside it writes false to the user
        // flag, checked right after.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setting_layout).getVisibility());
        screen.findViewById(R.id.screen_off).performClick();
        assertFalse(GoldPrefs.readUesFlag(app));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // With the flag off, a screen-on broadcast must leave the started-activity queue empty.
        assertNull(nextActivity());
        screen.findViewById(R.id.ib_setting_icon).performClick();
        // screen_on sets the flag again, so the next screen-on opens the charging screen.
        screen.findViewById(R.id.screen_on).performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(BatteryChargeMainActivity.class.getName(), nextActivity().getComponent().getClassName());

        // power off closes the screen, and nothing opens it again
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Power-disconnected does not finish the activity directly; it starts the activity again
        // with closebattery set to "close", which is read here.
        Intent close = nextActivity();
        assertEquals("close", close.getStringExtra("closebattery"));
        // newIntent delivers that intent to the running instance, as a relaunch of an open
        // activity would, and the activity then finishes itself.
        controller.newIntent(close);
        assertTrue(screen.isFinishing());
        assertNull(nextActivity());
        // the closed screen's clock stops watching the date
        int watchers = DateModel.getInstance().countObservers();
        controller.destroy();
        assertEquals(watchers - 1, DateModel.getInstance().countObservers());

        // power on again opens it
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // A new power-connected opens a fresh screen, so the earlier close did not block later
        // openings.
        assertEquals(BatteryChargeMainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
