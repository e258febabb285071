/*
 * Holds the SDK's process-wide static state and builds its request URLs. init or attach stores the
 * application context, and GoldMineImpl.init then fills the other fields. The URL builders read
 * OrexAppName from the manifest on each call. usesUnsignedApi picks between the unsigned api.php
 * stat form and the signed form. getHttpAgent shares a single OAgent, created on first use.
 */
package com.beldalin.operob.o;

import android.content.Context;
import android.text.TextUtils;

import com.beldalin.operob.device.AppUtils;
import com.beldalin.operob.request.CollectRequest;
import com.beldalin.operob.request.CspConfigRequest;
import com.beldalin.operob.request.MetaRequest;

/**
 * The SDK's shared state and its server addresses: the SDK version name and code, the app id
 * (manifest meta-data OrexAppName), whether the config has loaded, logging, multi-process, and
 * testMode for the test hosts.
 */
public class Operob {
    public static String versionName = "";
    public static int versionCode;
    public static String appName = "";
    public static boolean loaded;
    public static boolean logging;
    public static boolean multiProcess;
    public static boolean testMode;
    /**
     * Only the application context is stored here, so this static field holds no activity.
     */
    public static Context context;
    private static OAgent agent;

    public static void init(Context ctx) {
        attach(ctx);
    }

    public static void attach(Context ctx) {
        // A null context leaves the stored one unchanged.
        if (ctx != null) context = ctx.getApplicationContext();
    }

    /**
     * The API switch: true when the app declares no OrexAppName, which the signed adx requests need;
     * the SDK then uses the older unsigned api.php requests.
     */
    public static boolean usesUnsignedApi(Context ctx) {
        return TextUtils.isEmpty(id(ctx, "OrexAppName"));
    }

    /** A manifest meta-data value, "" when absent. */
    public static String id(Context ctx, String key) {
        String value = AppUtils.readMetaData(ctx, key);
        // Null from readMetaData becomes "", so callers can test the result with isEmpty alone.
        return value == null ? "" : value;
    }

    /** The SDK config address for a config id. */
    public static String configUrl(Context ctx, String cspId) {
        return new CspConfigRequest(id(ctx, "OrexAppName"), cspId).buildUrl(ctx);
    }

    /** An api.php stat address: event for ad a in placement p. */
    public static String statUrl(Context ctx, String event, String a, String p, String at, String ut, String sr) {
        return new CollectRequest(event, a, p, at, ut, sr).buildUrl(ctx);
    }

    /** A signed stat address on the callback url that the ad server gave. */
    public static String statUrl(Context ctx, String cbu, String event, String a, String p, String cbex, String view, String info) {
        return new MetaRequest(cbu, event, a, p, id(ctx, "OrexAppName"), cbex, view, info).buildUrl(ctx);
    }

    /**
     * Synchronized, so two threads calling at once still share one agent.
     */
    public static synchronized OAgent getHttpAgent() {
        if (agent == null) agent = new OAgent();
        return agent;
    }
}
