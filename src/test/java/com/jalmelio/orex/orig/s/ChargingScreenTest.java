package com.jalmelio.orex.orig.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldalin.operob.o.Operob;
import com.jalmelio.orex.R;
import com.jalmelio.orex.gold.GoldMine2;
import com.jalmelio.orex.gold.GoldPrefs;
import com.jalmelio.orex.orig.s.service.ServeService;
import com.jalmelio.orex.orig.s.service.StartService;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.network.ContentServerRule;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theAppStartsTheSdkAndPowerOpensAndClosesTheChargingScreen() throws InterruptedException {
        // the app's start initialised the SDK and opened its saver process
        assertEquals("magicfinger", Operob.a);
        assertEquals(StartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(StartService.class).create().startCommand(0, 1);
        assertEquals(ServeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(ServeService.class).create().startCommand(0, 1);

        // the SDK's weekday config, from the stand-in, turns the server flag on
        app.getSharedPreferences("ggax.sp", 0).edit().clear().commit();
        GoldMine2.getInstance().init(app, GoldMine2.getInstance().config);
        WallpaperTestSupport.idleUntil(() -> GoldPrefs.readExposureFlag(app));
        assertTrue(GoldPrefs.readExposureFlag(app));

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent open = nextActivity();
        assertEquals(BatteryChargeMainActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<BatteryChargeMainActivity> controller = Robolectric.buildActivity(BatteryChargeMainActivity.class, open).setup();
        BatteryChargeMainActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((TextView) screen.findViewById(R.id.time_textview)).getText().toString().isEmpty());
        assertFalse(((TextView) screen.findViewById(R.id.date_textview)).getText().toString().isEmpty());
        assertEquals("60", ((TextView) screen.findViewById(R.id.tv_battery_view_progress)).getText().toString());
        assertFalse(((TextView) screen.findViewById(R.id.tv_battery_des)).getText().toString().isEmpty());

        // the settings popup turns the user flag off
        screen.findViewById(R.id.ib_setting_icon).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setting_layout).getVisibility());
        screen.findViewById(R.id.screen_off).performClick();
        assertFalse(GoldPrefs.readUesFlag(app));

        // power off closes the screen
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Intent close = nextActivity();
        assertEquals("close", close.getStringExtra("closebattery"));
        controller.newIntent(close);
        assertTrue(screen.isFinishing());

        // with the user flag off, power no longer opens it
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(nextActivity());
    }
}
