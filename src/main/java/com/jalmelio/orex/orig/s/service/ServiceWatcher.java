/*
 * Keeps the application context and the interval in static fields, which setup must fill before
 * start does anything. Each start call starts the service, clears pending callbacks on the
 * main-thread handler and posts itself again after the interval, so at most one restart is ever
 * pending.
 */
package com.jalmelio.orex.orig.s.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps a service running: start() starts it, and it is started again every interval until
 * ServeService.shouldStop is set.
 */
public class ServiceWatcher {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Context context;
    private static long interval;

    public static void setup(Context ctx, Class<?> service, long intervalMillis) {
        // Only the application context is kept, so the static field never holds an Activity.
        context = ctx.getApplicationContext();
        interval = intervalMillis;
    }

    public static void start(Class<?> service) {
        // These checks also end the loop: once shouldStop is set, the next posted call returns
        // without posting again.
        if (context == null || ServeService.shouldStop) return;
        try {
            context.startService(new Intent(context, service));
        } catch (Exception e) {
            // A refused startService is only logged, and the next attempt is still scheduled
            // below.
            e.printStackTrace();
        }
        // removeCallbacksAndMessages(null) clears every pending post on HANDLER, so repeated start
        // calls keep a single timer.
        HANDLER.removeCallbacksAndMessages(null);
        HANDLER.postDelayed(() -> start(service), interval);
    }
}
