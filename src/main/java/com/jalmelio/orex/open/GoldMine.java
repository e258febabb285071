/*
 * A static entry point that checks its arguments and forwards to the GoldMineImpl singleton. init
 * passes the built GoldConfig, attachContext passes a context, and checkPermission hands an
 * activity to requestPermissions.
 */
package com.jalmelio.orex.open;

import android.app.Activity;
import android.content.Context;

import com.jalmelio.orex.gold.GoldMineImpl;

public class GoldMine {
    public static void init(Context context, ConfigBuilder builder) {
        // Either null argument throws a RuntimeException before the singleton is touched.
        if (context == null || builder == null) {
            throw new RuntimeException("please set context info and ConfigBuilder in GoldMine init...");
        }
        GoldMineImpl.getInstance().init(context, builder.build());
    }

    public static void checkPermission(Activity activity) {
        GoldMineImpl.requestPermissions(activity);
    }

    public static void attachContext(Context context) {
        if (context == null) {
            throw new RuntimeException("please set context info and ConfigBuilder in GoldMine init...");
        }
        GoldMineImpl.getInstance().attach(context);
    }
}
