package com.bun.miitmdid.core;

import android.content.Context;

/** Stand-in for the MSA device-id SDK's native library loader: there is nothing to load. */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
