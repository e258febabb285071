/*
 * Both levels check Operob.logging on every call, so switching it on later takes effect at once.
 * String.valueOf turns a null message into "null".
 */
package com.beldalin.operob.o;

import android.util.Log;

/** The SDK's log, written only when logging is on (Operob.logging). */
public class Olog {
    public static final String TAG = "Orex";

    public static void openLog(String msg) {
        if (Operob.logging) Log.i(TAG, String.valueOf(msg));
    }

    public static void privateLog(String msg) {
        privateLog(TAG, msg);
    }

    public static void privateLog(String tag, String msg) {
        if (Operob.logging) Log.d(tag, String.valueOf(msg));
    }
}
