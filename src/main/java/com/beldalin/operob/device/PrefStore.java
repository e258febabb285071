/*
 * Reads and writes the cached identifiers, coordinates and per-key daily counters in a single
 * SharedPreferences file, always opened with getPrefMode. The string getters and setters ignore a
 * null context, returning an empty string or doing nothing, while the counter methods assume a
 * non-null context. Writes use commit, so they finish before the call returns. The msa value is
 * routed through Osp with the same file name instead of being handled here.
 */
package com.beldalin.operob.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldalin.operob.o.Osp;

import java.util.Calendar;

public class PrefStore {

    /**
     * Every accessor here uses this one file. The keys below must therefore stay distinct from
     * each other and from the key + "_times" and key + "_weekday" names the counters generate.
     */
    public final static String PREF_FILE_NAME = "ggax.sp";
    public static final String KEY_IMEI = "_cim";
    public static final String KEY_MAC = "_cmc";
    public static final String KEY_LAT = "_cla";
    public static final String KEY_LNG = "_clg";
    public static final String KEY_MSA = "_msa";

    /**
     * Combines MODE_PRIVATE with the flag 0x4, and every open in this class goes through here so
     * that all reads and writes share one mode.
     */
    public static int getPrefMode() {
        return Context.MODE_PRIVATE | 0x4;
    }

    public static String getImei(Context activity) {
        if (activity == null) {
            return "";
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        // Returns an empty string when nothing has been stored yet.
        return prefs.getString(KEY_IMEI, "");
    }

    public static void setImei(Context activity, String imei) {
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_IMEI, imei);
        edit.commit();
    }

    public static String getMac(Context activity) {
        if (activity == null) {
            return "";
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        return prefs.getString(KEY_MAC, "");
    }

    public static void setMac(Context activity, String mac) {
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        prefs.edit().putString(KEY_MAC, mac).commit();
    }

    public static String getLat(Context activity) {
        if (activity == null) {
            return "";
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        return prefs.getString(KEY_LAT, "");
    }

    public static void setLat(Context activity, String lat) {
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        prefs.edit().putString(KEY_LAT, lat).commit();
    }

    public static String getLng(Context activity) {
        if (activity == null) {
            return "";
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        return prefs.getString(KEY_LNG, "");
    }

    public static void setLng(Context activity, String lng) {
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        prefs.edit().putString(KEY_LNG, lng).commit();
    }

    /**
     * Counter for a caller-chosen key, stored under key + "_times", and 0 when never set. Unlike
     * the string accessors there is no null check, so a null context throws.
     */
    public static int getTimes(Context activity, String key) {
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        return prefs.getInt(key + "_times", 0);
    }

    public static void setTimes(Context activity, String key, int times) {
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key + "_times", times);
        edit.commit();
    }

    /**
     * Holds a day stamp rather than a weekday: incrementDailyTimes writes year * 1000 + day of
     * year here, and 0 means it was never set.
     */
    public static int getWeekday(Context activity, String key) {
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        return prefs.getInt(key + "_weekday", 0);
    }

    public static void setWeekday(Context activity, String key, int weekday) {
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE_NAME, getPrefMode());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key + "_weekday", weekday);
        edit.commit();
    }

    // Counts uses of the key for the current day; restarts at 1 when the day changes.
    public static int incrementDailyTimes(Context activity, String key) {
        try {
            Calendar today = Calendar.getInstance();
            // Day of year is at most 366, so year * 1000 + day is unique per calendar day: day 45
            // of a year gives that year times 1000 plus 45, and the next day adds 1. Comparing
            // this stamp is what resets the count when the day changes, including across a year
            // boundary.
            int currentWeekday = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
            int lastWeekday = getWeekday(activity, key);
            int dailyTimes = getTimes(activity, key);

            if (currentWeekday != lastWeekday) {
                // The first use on a new day starts the count at 1, and so does the first use
                // ever, because a stored 0 never equals a real stamp.
                setTimes(activity, key, 1);
                setWeekday(activity, key, currentWeekday);
                return 1;
            } else {
                // On the same day, a stored 3 becomes 4, is saved, and 4 is returned.
                dailyTimes++;
                setTimes(activity, key, dailyTimes);
                setWeekday(activity, key, currentWeekday);
                return dailyTimes;
            }

        } catch (Exception exp) {
        }

        // Any exception, such as one from a null context, reports 1 as if this were the first use
        // that day.
        return 1;
    }

    /**
     * Delegates to Osp with this class's file name and key rather than opening the file through
     * getPrefMode.
     */
    public static String getMsa(Context context) {
        return Osp.getString(context, PREF_FILE_NAME, KEY_MSA);
    }

    public static void setMsa(Context context, String key_msa) {
        Osp.putString(context, PREF_FILE_NAME, KEY_MSA, key_msa);
    }
}
