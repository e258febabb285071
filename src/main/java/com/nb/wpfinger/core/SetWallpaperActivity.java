/*
 * Makes MagicWallpaperService the live wallpaper for a given wallpaper image and effect directory.
 * If the service is not active yet, onCreate stores both paths as preview paths and opens the
 * system live-wallpaper chooser; otherwise it runs ApplyWallpaperTask at once. Completion is
 * decided by whichever arrives first: the chooser result or the service's
 * "wp_action_service_launch" broadcast. resultReceived ensures that only the first of them calls
 * finishSetup, and finish clears both preview paths.
 */
package com.nb.wpfinger.core;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.host.wallpaper.core.utils.WallpaperEffectUtils;
import app.wallpaper.apply.ApplyWallpaperTask;
import common.util.FragmentLookup;
import com.mxfinger.magic.R;

/**
 * Sets the live wallpaper.
 */
public class SetWallpaperActivity extends AppCompatActivity {
    private static final String EXTRA_NAME_EFFECT_DIR_PATH = "effectDirPath";
    private static final String EXTRA_NAME_WALLPAPER_PATH = "wallpaperPath";
    private static final String EXTRA_NAME_WALLPAPER_ID = "wallpaperId";
    private static final int REQUEST_CODE_SET_WALLPAPER = 284;
    public String wallpaperPath;
    public String effectDirPath;
    public String wallpaperId;
    /**
     * Taken in onCreate before the chooser opens. It is later used to spot a canceled result that
     * nevertheless left the service active.
     */
    public boolean isLiveWallpaperActive;

    public static Intent createIntent(Context context, String wallpaperPath, String wallpaperId, String effectDirPath) {
        Intent intent = new Intent(context, SetWallpaperActivity.class);
        intent.putExtra(EXTRA_NAME_WALLPAPER_PATH, wallpaperPath);
        intent.putExtra(EXTRA_NAME_WALLPAPER_ID, wallpaperId);
        intent.putExtra(EXTRA_NAME_EFFECT_DIR_PATH, effectDirPath);
        return intent;
    }

    @Override
    public void finish() {
        super.finish();
        // The preview paths are cleared on every finish, whatever the outcome.
        WallpaperEffectUtils.setWallpaperPreviewPath(this, null);
        WallpaperEffectUtils.setEffectPreviewPath(this, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the launch broadcast or an earlier result has been handled, later results are
        // ignored.
        if (resultReceived) return;
        if (REQUEST_CODE_SET_WALLPAPER == requestCode) {
            resultReceived = true;
            if (RESULT_OK == resultCode) {
                finishSetup(true);
            } else if (RESULT_CANCELED == resultCode) {
                // For example, if the service was inactive at start and the chooser reports
                // canceled but the service is now active, setup is treated as a success.
                boolean hasSet = FragmentLookup.isWallpaperActive(this);
                if (!isLiveWallpaperActive && hasSet) {
                    // false canceled
                    finishSetup(true);
                } else {
                    // canceled
                    finishSetup(false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_setting_activity);
        wallpaperPath = getIntent().getStringExtra(EXTRA_NAME_WALLPAPER_PATH);
        effectDirPath = getIntent().getStringExtra(EXTRA_NAME_EFFECT_DIR_PATH);
        wallpaperId = getIntent().getStringExtra(EXTRA_NAME_WALLPAPER_ID);
        isLiveWallpaperActive = FragmentLookup.isWallpaperActive(this);
        if (!isLiveWallpaperActive) {
            WallpaperEffectUtils.setWallpaperPreviewPath(this, wallpaperPath);
            WallpaperEffectUtils.setEffectPreviewPath(this, effectDirPath);
            
            // The extra names this app's service, so the chooser opens its preview engine, which
            // reads the preview paths stored just above.
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, MagicWallpaperService.class));
            startActivityForResult(intent, REQUEST_CODE_SET_WALLPAPER);
        } else {
            new ApplyWallpaperTask(this).execute(getApplicationContext());
        }

        // Registered in both branches and unregistered in onDestroy.
        registerReceiver(launchReceiver, new IntentFilter("wp_action_service_launch"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(launchReceiver);
    }


    /**
     * true runs ApplyWallpaperTask and does not itself finish the activity; false sets
     * RESULT_CANCELED and finishes.
     */
    public final void finishSetup(boolean asc) {
        if (asc) {
            new ApplyWallpaperTask(this).execute(getApplicationContext());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public BroadcastReceiver launchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (resultReceived) return;
            if ("wp_action_service_launch".equals(intent.getAction())) {
                resultReceived = true;
                finishSetup(true);
            }
        }
    };
    /**
     * Shared guard between onActivityResult and launchReceiver, so whichever runs first decides
     * the outcome.
     */
    public boolean resultReceived = false;
}
