/*
 * Builds the charging screen from the o_battery_charge_main layout and wires it to shared state.
 * statusView and its progressView observe BatteryStatusModel, a ProgressReceiver listens for
 * ACTION_BATTERY_CHANGED, and a GoldFactory loads one native ad into the BatteryLargeCard.
 * onDestroy undoes each registration. A closebattery=close extra finishes the activity whether it
 * comes in onCreate or in onNewIntent.
 */
package com.jalmelio.orex.orig.s;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import com.beldalin.ad.view.AdEntity;
import com.jalmelio.orex.R;
import com.jalmelio.orex.gold.GoldMineImpl;
import com.jalmelio.orex.open.GoldFactory;
import com.jalmelio.orex.open.GoldListenerV2;
import com.jalmelio.orex.open.GoldNativeV2;
import com.jalmelio.orex.open.XError;
import com.jalmelio.orex.orig.battery.saver.BatteryLargeCard;
import com.jalmelio.orex.orig.battery.saver.BatteryStatusModel;
import com.jalmelio.orex.orig.battery.saver.ProgressReceiver;
import com.jalmelio.orex.orig.s.view.BackgroundBlur;
import com.jalmelio.orex.orig.s.view.BatteryChargeTimeView;
import com.jalmelio.orex.orig.s.view.ProgressStatusView;
import com.jalmelio.orex.orig.s.view.SettingView;

import java.util.List;

/**
 * The charging screen, shown over the lock screen while the phone charges: time and date, the
 * battery level and charging stage, a native ad card and the settings popup. A swipe to the side
 * closes it, and so does an intent with closebattery=close.
 */
public class BatteryChargeMainActivity extends Activity {
    public ProgressReceiver progressReceiver;
    public BatteryChargeTimeView timeView;
    public ProgressStatusView statusView;
    public BatteryLargeCard card;
    public GoldFactory goldFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before any setup, so a close intent that starts a fresh instance
        // registers nothing, and onDestroy then finds progressReceiver null.
        if (isClose(getIntent())) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.o_battery_charge_main);
        ((SettingView) findViewById(R.id.battery_setting_view)).initViews();
        ((BackgroundBlur) findViewById(R.id.battery_background)).setupBlurBackground();
        timeView = findViewById(R.id.battery_time_view);
        timeView.refreshTimeViews();
        statusView = findViewById(R.id.battery_status_view);
        statusView.initAndStart();
        BatteryStatusModel.getInstance().addObserver(statusView);
        BatteryStatusModel.getInstance().addObserver(statusView.progressView);
        // progressReceiver also serves as the flag that onDestroy checks: it is set only once the
        // observers have been added.
        progressReceiver = new ProgressReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
        // battery state at once.
        registerReceiver(progressReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        card = findViewById(R.id.battery_card);
        // This runs last, so the card view has been found before any ad can arrive.
        loadCard();
    }

    /** The native ad of the charging placement that the SDK was started with. */
    private void loadCard() {
        GoldMineImpl sdk = GoldMineImpl.getInstance();
        // Without sdk.config there is no app id to load with, so goldFactory stays null and
        // onDestroy skips it.
        if (sdk.config == null) return;
        goldFactory = new GoldFactory(this);
        goldFactory.load(sdk.config.getAppId(), new GoldListenerV2() {
            @Override public void goldLoaded(List<GoldNativeV2> list) {
                // The callback can arrive after the activity has begun finishing, and it is
                // ignored then. Only the first item is shown, and only if it is an AdEntity, the
                // type card.refreshView takes.
                if (!isFinishing() && !list.isEmpty() && list.get(0) instanceof AdEntity) card.refreshView((AdEntity) list.get(0));
            }
            // A failed load leaves the card as it was.
            @Override public void loadFail(XError error) { }
            @Override public void onAdExposed(GoldNativeV2 item) { }
            @Override public void onAdClicked(GoldNativeV2 item) { }
            @Override public void onVideoStart(GoldNativeV2 item) { }
            @Override public void onVideoPause(GoldNativeV2 item) { }
            @Override public void onVideoComplete(GoldNativeV2 item) { }
            @Override public void onVideoError(GoldNativeV2 item, XError error) { }
        });
    }

    private static boolean isClose(Intent intent) {
        // A null intent or a missing extra counts as not closing.
        return intent != null && "close".equals(intent.getStringExtra("closebattery"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent reaches an instance that is already running, so the close extra works there
        // too.
        if (isClose(intent)) finish();
    }

    @Override
    protected void onDestroy() {
        // The guard matters because a close intent in onCreate skips all registration, and
        // unregistering a receiver that was never registered throws.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
            timeView.unregisterTimeReceiver();
            BatteryStatusModel.getInstance().deleteObserver(statusView);
            BatteryStatusModel.getInstance().deleteObserver(statusView.progressView);
        }
        // goldFactory is null when no config was found in loadCard.
        if (goldFactory != null) goldFactory.onDestroy();
        super.onDestroy();
    }
}
