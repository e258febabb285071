/*
 * Starts the SDK. init checks its arguments, fills Operob's shared state from the config, and
 * calls each module's static entry by reflection, then does process-specific setup.
 * invokeNoException only prints errors, so a module class that is absent does not stop init. The
 * process checks read the running-process list to tell the main process and the :sa or :wa
 * processes apart, which decides the service path that starts. requestPermissions is separate and
 * needs an activity.
 */
package com.jalmelio.orex.gold;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.jalmelio.orex.orig.s.service.ServeService;
import com.jalmelio.orex.orig.s.service.ServiceWatcher;
import com.jalmelio.orex.orig.s.service.StartService;
import com.jalmelio.sdk.modload.DownloadService;
import com.beldalin.ad.view.ReflectUtils;
import com.beldalin.operob.o.Olog;
import com.beldalin.operob.o.Operob;

import java.util.List;

public class GoldMineImpl {
    /**
     * Kept from the last init; Operob holds copies of its flags taken at that time.
     */
    public GoldConfig config;

    /**
     * The check in getInstance takes no lock, so first use is expected from a single thread.
     */
    public static GoldMineImpl instance;

    /**
     * Requested together by requestPermissions, so one missing entry asks for all five.
     */
    public final static String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static GoldMineImpl getInstance() {
        if (instance == null) {
            instance = new GoldMineImpl();
        }
        return instance;
    }

    /**
     * 获取广告程序的名字
     */
    public static String getAppName(Context context) {
        return Operob.id(context, "OrexAppName");
    }


    /**
     * A process whose name ends in :sa or :wa starts the watcher service in place. Any other
     * process launches StartService instead.
     */
    private void startWatch(Context context) {
        if (isSaverProcess(context)) {
            startSaverService(context);//s模块
        } else {
            startSaverProcess(context);//s模块
        }
    }

    /**
     * Matches this pid against the running processes. If nothing matches, the name stays empty and
     * the result is false.
     */
    private boolean isSaverProcess(Context ctx) {
        // Nothing here is caught, unlike getCurrentProcessName, so an exception from the lookup
        // propagates out of startWatch and init.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

        String processName = "";
        // If several entries share the pid, the last one wins.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }

        return processName.equals(ctx.getPackageName() + ":sa") || processName.equals(ctx.getPackageName() + ":wa");//s模块
    }

    private void startSaverService(Context context) {//s模块
        Olog.privateLog("screensaver", "saver starter start watching----------->");
        // The watcher is set up with StartService's interval before shouldStop is cleared and
        // watching begins.
        ServiceWatcher.setup(context, ServeService.class, StartService.WATCH_INTERVAL);
        ServeService.shouldStop = false;
        ServiceWatcher.start(ServeService.class);
    }

    private void startSaverProcess(Context context) {//s模块
        Olog.privateLog("screensaver", "saver starter open process----------->");
        try {
            // Exceptions from startService are swallowed, so a refused start leaves the process
            // unstarted with no sign of it.
            context.startService(new Intent(context, StartService.class));
        } catch (Exception e) {
        }
    }

    /**
     * Returns "" when the lookup throws or no entry has this pid, which makes isMainProcess false.
     */
    private String getCurrentProcessName(Context context) {
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            return "";
        }
        return processName;
    }

    private boolean isMainProcess(Context context) {
        Context appContext = context.getApplicationContext();
        // The names must match exactly, so a process with a :suffix never counts as the main
        // process.
        return appContext.getPackageName().equals(getCurrentProcessName(context));
    }

    public void attach(Context ctx){
        Operob.attach(ctx);
    }

    public void init(Context context, GoldConfig config) {
        if (context == null || config == null) {
            // Both arguments are required; a null either way stops init before any state is
            // touched.
            throw new RuntimeException("please set context info and ConfigBuilder in GoldMine init...");
        }
        this.config = config;
        // The Operob fields are set after Operob.init, so these values replace anything init put
        // there.
        Operob.init(context);
        Operob.versionName = "3.1.0-SNAPSHOT";
        Operob.versionCode = 340;
        Operob.appName = getAppName(context);
        // Copies the config at this moment. Changing config later does not update these flags.
        Operob.loaded = config.isLoaded();
        Operob.logging = config.isDebugMode();
        Operob.multiProcess = config.isEnabled();

        // Each call runs the static method i(Context) on a module class. A missing class or method
        // prints a stack trace, and init carries on.
        ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E", null, "i", new Class<?>[]{Context.class}, context);
        ReflectUtils.invokeNoException("com.jalmelio.orex.x.o.E", null, "i", new Class<?>[]{Context.class}, context);
        ReflectUtils.invokeNoException("com.jalmelio.orex.k.o.E", null, "i", new Class<?>[]{Context.class}, context);

        ReflectUtils.invokeNoException("com.jalmelio.orex.s.o.E", null, "i", new Class<?>[]{Context.class}, context);

        // Only the main process creates the notification channel.
        if (isMainProcess(context)) DownloadService.createNotificationChannel2(context);
        // The weekday tracker runs only in signed mode, that is, when OrexAppName is declared.
        if (!Operob.usesUnsignedApi(context)) {
            // Uses config.getAppId(), which is read separately from the manifest OrexAppName that
            // Operob.appName holds.
            new WeekdayTracker(context, config.getAppId()).start();
        }
        // A null or empty appId skips the process watch entirely.
        if (!TextUtils.isEmpty(config.getAppId())) {
            startWatch(context);//s模块
        }

    }
    /**
     * Requests the whole array with request code 10 as soon as any one permission is missing.
     * Below API 23 nothing is requested. The code is handed back to the activity's
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity) {
        for (String p : permissions) {
            // SDK_INT is tested first, so checkSelfPermission is never called below API 23.
            if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                // break limits this to one request even when several permissions are missing.
                activity.requestPermissions(permissions, 10);
                break;
            }
        }
    }
}
