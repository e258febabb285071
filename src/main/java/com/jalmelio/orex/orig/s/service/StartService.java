/*
 * On every start command it sets up ServiceWatcher with WATCH_INTERVAL, clears
 * ServeService.shouldStop and starts the watch loop, so each start of this service undoes an
 * earlier stop request.
 */
package com.jalmelio.orex.orig.s.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Opens the screen saver's process (":sa") from the app's main process, and starts watching
 * ServeService there.
 */
public class StartService extends Service {
    /**
     * 360 * 1000 ms is six minutes between restarts.
     */
    public static final long WATCH_INTERVAL = 360 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceWatcher.setup(this, ServeService.class, WATCH_INTERVAL);
        ServeService.shouldStop = false;
        ServiceWatcher.start(ServeService.class);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
