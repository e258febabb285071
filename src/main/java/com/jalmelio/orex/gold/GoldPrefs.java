/*
 * Reads and writes flags in one SharedPreferences file, "ggax.sp.d", and each method opens it with
 * the mode from getPrefsMode. Missing keys fall back to true for _ues, false for _es and an empty
 * string for _spi.
 */
package com.jalmelio.orex.gold;

import android.content.Context;
import android.content.SharedPreferences;

public class GoldPrefs {
    public static boolean readUesFlag(Context context){ //ues
        final SharedPreferences sp = context.getSharedPreferences("ggax.sp.d", getPrefsMode());
        return sp.getBoolean("_ues", true);
    }

    public static void writeUesFlag(Context context, boolean b){ //ues
        final SharedPreferences sp = context.getSharedPreferences("ggax.sp.d", getPrefsMode());
        // commit writes synchronously, and its success result is discarded.
        sp.edit().putBoolean("_ues", b).commit();
    }

    public static boolean readExposureFlag(Context context){ //es
        final SharedPreferences sp = context.getSharedPreferences("ggax.sp.d", getPrefsMode());
        return sp.getBoolean("_es", false);
    }

    public static String readSpiValue(Context context){ //spi
        final SharedPreferences sp = context.getSharedPreferences("ggax.sp.d", getPrefsMode());
        return sp.getString("_spi", "");
    }

    public static int getPrefsMode() {
        return 4;
    }
}
