/*
 * Owns a ReceiverManager that registers when the service is created and unregisters when it is
 * destroyed, so the receivers live exactly as long as the service. onStartCommand reads the shared
 * shouldStop flag. When it is set, the service stops itself and asks not to be restarted;
 * otherwise START_STICKY asks the system to recreate the service after it is killed.
 */
package com.jalmelio.orex.orig.s.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalmelio.orex.orig.battery.saver.ReceiverManager;

/**
 * The screen saver's service: while it runs, the power and screen receivers that open the
 * charging screen are registered.
 */
public class ServeService extends Service {
    /** Set to let the service go and stop the watcher from starting it again. */
    public static boolean shouldStop;

    public ReceiverManager receivers;

    @Override
    public void onCreate() {
        super.onCreate();
        receivers = new ReceiverManager().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (shouldStop) stopSelf();
        return shouldStop ? START_NOT_STICKY : START_STICKY;
    }

    @Override
    public void onDestroy() {
        receivers.unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
