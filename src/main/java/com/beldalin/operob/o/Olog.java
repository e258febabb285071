package com.beldalin.operob.o;

import android.util.Log;

/** The SDK's log, written only when logging is on (Operob.l). */
public class Olog {
    public static final String TAG = "Orex";

    public static void openLog(String msg) {
        if (Operob.l) Log.i(TAG, String.valueOf(msg));
    }

    public static void privateLog(String msg) {
        privateLog(TAG, msg);
    }

    public static void privateLog(String tag, String msg) {
        if (Operob.l) Log.d(tag, String.valueOf(msg));
    }
}
