/*
 * Limits the config fetch to about once per weekday, and only in the app's main process. start
 * calls E.i by reflection and then checks the process. It compares today's Calendar weekday with
 * the one saved in the "ggax.sp.d" preferences under a key that includes Operob.versionCode. When
 * the day has changed, it saves the new day and the placement id, then requests the config.
 * StarterCallback handles the reply: it stores the enabled flag or, on failure, rewinds the saved
 * weekday. Every preferences write uses commit, so each write is finished when the call returns.
 */
package com.jalmelio.orex.gold;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.beldalin.ad.view.ReflectUtils;
import com.beldalin.operob.o.Operob;

import java.util.Calendar;

public class WeekdayTracker {
    public String placementId;
    public Context context;

    public WeekdayTracker(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    // Stores a value other than today's weekday so the next start fetches again.
    private void recordWeekday(Context context) {
        try {
            String key = "in_g" + Operob.versionCode;
            int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Example: on a Tuesday, DAY_OF_WEEK is 3, so 2 is stored and a later isWeekdayChanged
            // that same Tuesday sees a mismatch. On a Sunday (1) it stores 0, which is also the
            // default for a missing key.
            saveWeekday(context, key, weekday - 1);
        } catch (Exception e) {
        }
    }

    private void fetchConfig(Context context, String placementId) {
        saveSpi(context, placementId);
        Operob.getHttpAgent().get(Operob.configUrl(context, placementId), new StarterCallback(this, context));
    }

    private boolean isWeekdayChanged(Context context) {
        try {
            String key = "in_g" + Operob.versionCode;
            int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // A missing key reads as 0, which no DAY_OF_WEEK value equals, so the first start
            // after install or after a versionCode change always fetches. The new day is saved
            // before the fetch, so another start on the same day is skipped unless a failure
            // rewinds it.
            if (weekday != getStoredWeekday(context, key)) {
                saveWeekday(context, key, weekday);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private String getCurrentProcessName(Context context) {
        try {
            int pid = Process.myPid();
            ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String processName = "";
            // Every running process is scanned for this pid. If there is no match or an exception
            // occurs, the result is an empty string, which makes isMainProcess return false.
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            }
            return processName;
        } catch (Exception e) {
        }
        return "";
    }

    private boolean isMainProcess(Context context) {
        // The main process is the one whose process name equals the package name; any other
        // process skips the weekday check and the fetch.
        return context.getApplicationContext().getPackageName().equals(getCurrentProcessName(context));
    }

    public void start() {
        // This reflective call runs on every start, in every process, before any of the checks
        // below.
        ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E", null, "i", new Class[]{Context.class}, context);
        if (!isMainProcess(context)) {
            return;
        }
        if (!isWeekdayChanged(context)) {
            return;
        }
        fetchConfig(context, placementId);
    }

    public static void recordWeekdayFor(WeekdayTracker tracker, Context context) {
        tracker.recordWeekday(context);
    }

    public static void saveSpi(Context context, String spi) {
        context.getSharedPreferences("ggax.sp.d", getPrefsMode())
               .edit().putString("_spi", spi).commit();
    }

    public static void saveWeekday(Context context, String key, int weekday) {
        SharedPreferences prefs = context.getSharedPreferences("ggax.sp.d", getPrefsMode());
        SharedPreferences.Editor editor = prefs.edit();
        // Example: with versionCode 12 the key is "in_g12", and the int is stored under
        // "in_g12_awd", the same name getStoredWeekday reads.
        editor.putInt(key + "_awd", weekday);
        editor.commit();
    }

    public static void saveEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("ggax.sp.d", getPrefsMode())
               .edit().putBoolean("_es", enabled).commit();
    }

    public static int getStoredWeekday(Context context, String key) {
        return context.getSharedPreferences("ggax.sp.d", getPrefsMode())
                      .getInt(key + "_awd", 0);
    }

    // Context.MODE_MULTI_PROCESS
    public static int getPrefsMode() {
        return 4;
    }
}
