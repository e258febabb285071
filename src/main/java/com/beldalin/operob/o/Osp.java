/*
 * Reads and writes one string in a private preferences file. A missing key reads as "", and
 * putString saves in the background through apply.
 */
package com.beldalin.operob.o;

import android.content.Context;

/** String values in a named preferences file. */
public class Osp {
    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
