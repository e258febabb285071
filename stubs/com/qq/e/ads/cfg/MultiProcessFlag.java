package com.qq.e.ads.cfg;

/** Stand-in for the Tencent ad SDK: whether ads run in several processes. */
public class MultiProcessFlag {
    public static boolean multiProcess;

    public static void setMultiProcess(boolean multi) {
        multiProcess = multi;
    }
}
