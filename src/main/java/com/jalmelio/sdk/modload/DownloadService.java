/*
 * Keeps the app's downloads in one DownloadManager per process, reached through getManager.
 * startDownload adds a task to the manager's task list unless an equal one is already there, then
 * starts it. resumeDownloads restarts every unfinished task, and starting the service does the
 * same. On Android O and later, the notification channel has to exist before download
 * notifications are posted.
 */
package com.jalmelio.sdk.modload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.download.model.DownloadInfo;
import app.modload.config.ModloadConfig;
import app.modload.download.DownloadManager;

/**
 * The ad SDK's app downloads: a queue (DownloadManager) that the statics drive, and a service that
 * resumes the queue when it is started.
 */
public class DownloadService extends Service {
    public static final String CHANNEL_ID = "orexdl";
    /** Set once a download was started in this process; download errors are then logged. */
    public static boolean pendingStart;

    /**
     * getInstance is given the application context, so the manager never holds an activity. A new
     * ModloadConfig is built on every call.
     */
    public static DownloadManager getManager(Context context) {
        return (DownloadManager) DownloadManager.getInstance(context.getApplicationContext(), new ModloadConfig());
    }

    /** Queues the download and starts it when a slot is free. */
    public static void startDownload(Context context, DownloadInfo info) {
        pendingStart = true;
        DownloadManager manager = getManager(context);
        // The contains check uses the list's equals, so a download started twice is queued only
        // once.
        if (!manager.taskList.contains(info)) manager.taskList.add(info);
        manager.startTask(info);
    }

    /** Starts again every download that has not finished. */
    public static void resumeDownloads(Context context) {
        getManager(context).dispatchAll();
    }

    /** The notification channel of download progress. */
    public static void createNotificationChannel2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        resumeDownloads(this);
        // START_NOT_STICKY means the system does not restart the service on its own after the
        // process is killed. The next start resumes the queue instead.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
