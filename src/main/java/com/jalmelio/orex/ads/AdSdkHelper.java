/*
 * Starts the TT ad SDK on demand and works out the app id and name it needs. getAdManager hands
 * back the SDK's existing manager, or runs initSdk and asks again. initSdk takes each value from
 * Operob.id first and falls back to this class's preference file, then passes both to buildConfig.
 * saveAppId and saveAppName write those fallback values, and getStoredAppId and getStoredAppName
 * read them back, all through one file name and one mode.
 */
package com.jalmelio.orex.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.beldalin.operob.o.Olog;
import com.beldalin.operob.o.Operob;

public class AdSdkHelper {
    public static final String APP_ID_KEY = "_tai";
    public static final String APP_NAME_KEY = "_tan";


    public static final String PREFS_NAME = "ggax.sp.d";

    /**
     * Every preference read and write in this class opens the file through this mode, so all of
     * them open it the same way.
     */
    public static int getPrefsMode() {
        return Context.MODE_MULTI_PROCESS;
    }

    public static TTAdManager getAdManager(Context context){
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (null != ttAdManager){
            return ttAdManager;
        }


        // If the manager is still null after init, that null is returned. The providers call
        // createAdNative on the result inside a try, so a null ends in their catch and leaves
        // their adNative null.
        initSdk(context);
        return TTAdSdk.getAdManager();
    }

    public static void initSdk(Context context) {
        String appId = getAppId(context);
        String appName = getAppName(context);

        // Any exception from init is caught and dropped. Callers only see a failure through what
        // TTAdSdk.getAdManager returns afterwards.
        try {
            Olog.openLog("PLATFORM 6 SDK init ========================================>");
            TTAdSdk.init(context, buildConfig(appId, appName));
        } catch (Exception e) {
        }
    }

    public static String getAppId(Context context) {
        String appId = Operob.id(context, "TT_APP_ID");
        // A null or empty id from Operob.id falls through to the preference value, which is the
        // getString default when saveAppId was never called.
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }
        return getStoredAppId(context);
    }

    public static String getAppName(Context context) {
        String appName = Operob.id(context, "TT_APP_NAME");
        // Same order as getAppId: Operob.id first, then the value stored by saveAppName.
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }
        return getStoredAppName(context);
    }

    public static String getStoredAppId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, getPrefsMode());
        return preferences.getString(APP_ID_KEY, "");
    }

    public static String getStoredAppName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, getPrefsMode());
        return preferences.getString(APP_NAME_KEY, "");
    }

    /**
     * The debug flag follows Operob.logging and multi-process support follows Operob.multiProcess,
     * so both can change between builds of the config.
     */
    public static TTAdConfig buildConfig(String appId, String appName) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(false)
                .debug(Operob.logging)
                .directDownloadNetworkType(4, 5, 3)
                .supportMultiProcess(Operob.multiProcess)
                .build();
    }

    public static void saveAppName(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, getPrefsMode());
        // commit writes synchronously before returning; its success result is not checked.
        preferences.edit().putString(APP_NAME_KEY, name).commit();
    }

    public static void saveAppId(Context context, String appId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, getPrefsMode());
        preferences.edit().putString(APP_ID_KEY, appId).commit();
    }
}
