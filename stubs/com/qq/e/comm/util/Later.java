package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

/** Stand-in helper for the Tencent ad SDK: runs an answer later, on the main thread. */
public class Later {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable answer) {
        HANDLER.post(answer);
    }
}
