/*
 * Static helpers that turn failures into empty results: URL-encoding a string as UTF-8, reading a
 * string entry from the app's manifest meta-data, and reading a static field of the app's
 * generated BuildConfig class by reflection. Request classes feed encodeUrl results straight into
 * query strings, so it returns "" rather than throwing.
 */
package com.beldalin.operob.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.net.URLEncoder;

public class AppUtils {

    public static String encodeUrl(String data) {
        String encodeData = "";
        try {
            // On null data URLEncoder throws, the Throwable is swallowed, and the initial "" is
            // returned.
            encodeData = URLEncoder.encode(data, "utf-8");
        } catch (Throwable e) {

        }
        if (encodeData == null) {
            return "";
        }
        return encodeData;
    }


    public static String readMetaData(Context context, String key) {
        String val = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Bundle.getString returns null when the key is absent or not a string, so this
                // method can return null despite the "" default.
                val = appInfo.metaData.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public static String readBuildConfigField(Context context, String key) {
        try {
            String packageName = context.getPackageName();
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            Field field = clazz.getDeclaredField(key);
            // The Class object is passed as the receiver; for a static field that argument is
            // ignored.
            Object object = field.get(clazz);
            // A missing class or field, or a null value here, lands in the catch and yields "".
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
