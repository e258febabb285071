/*
 * Turns status changes of a DownloadInfo into main-thread work. postUpdate captures the current
 * status in a Message. The handler then saves the record and its parts, updates a per-package
 * notification, sends a callback broadcast within the app, and shows a toast or starts
 * installation. The status is captured at post time because download threads keep changing the
 * object after posting. A completed file is renamed with its suffix before it is saved, so the
 * stored path, the notification and the broadcast all use the final name.
 */
package app.modload.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.util.StringUtils;
import app.download.db.DownloadDatabase;
import app.download.db.DownloadStore;
import app.exception.CodedException;
import app.install.NotificationIconLoader;
import app.download.model.DownloadInfo;
import app.download.model.ThreadInfo;
import app.util.DownloadUtils;

import com.jalmelio.sdk.modload.DownloadService;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

// 这是一个进度通知广播包装，以及更新UI包装的实现类（这个实现类，必须有handler，用来控制主界面的更新）
public class DownloadNotifier implements TaskDispatcher {

    public DownloadStore database;
    public final Context context;
    public final NotificationIconLoader notificationHelper;
    /**
     * Bound to the main looper, so messages posted from any download thread are handled on the UI
     * thread in the order they were sent.
     */
    public final Handler handler;

    public DownloadNotifier(Context context, DownloadStore database) {
        this.database = database;
        this.context = context;
        this.notificationHelper = new NotificationIconLoader(context);
        // 创建一个 Handler 实例，它的目的是将消息（Message）异步地发送到主线程执行
        // Looper.getMainLooper() 获取主线程的 Looper（消息循环），这意味着 Handler 会在主线程上处理消息，适合用于更新UI等操作
        this.handler = new Handler(Looper.getMainLooper()) {
            // 在主线程处理任务状态更新
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DownloadInfo info = (DownloadInfo) msg.obj;
                // The status that this report was posted with: the download's own may have moved on
                // since, and a finished download is handled once, by the report that finished it.
                int status = msg.arg1;
                // removeTask sets status 7. Such a record is neither renamed nor written back, so
                // its deleted rows stay deleted, but the notification and broadcast below still go
                // out.
                if (info.status != 7) {
                    //record real name
                    if (status == 5 && !TextUtils.isEmpty(info.suffix)) {
                        String realpath = info.path + "." + info.suffix;
                        File f = new File(info.path);
                        File realFile = new File(realpath);
                        if (!realFile.exists()) {
                            boolean suc = f.renameTo(realFile);
                            if (suc) {
                                info.path = realpath;
                            }
                        } else {
                            info.path = realpath;
                        }
                    }

                    DownloadDatabase sql = (DownloadDatabase) database;
                    // The posted status is bound instead of info.status, booleans are stored as 1
                    // or 0, and every report writes the full record.
                    sql.writableDb.execSQL(DownloadDatabase.insertInfoSql, new Object[]{info.taskKey, info.supportRanges, info.createAt, info.uri, info.path, info.size, info.progress, status, info.extra, info.pkgName, info.title, info.icon, info.withNotify ? 1 : 0, info.autoInstall ? 1 : 0, info.suffix, info.level});
                    // Each part's row is rewritten with its start, end and progress, so the stored
                    // parts match the summed progress saved above.
                    if (info.threads != null) {
                        for (ThreadInfo t : info.threads) {
                            sql.writableDb.execSQL(DownloadDatabase.insertThreadSql, new Object[]{t.uniqueId, t.index, t.downloadKey, t.uri, t.start, t.end, t.progress});
                        }
                    }
                }
                NotificationIconLoader loader = notificationHelper;
                // Labelled block: a completed download whose file is missing breaks out here and
                // gets no notification, but the broadcast and toast below still run.
                showNotification:
                {
                    try {
                        String content = "";
                        // Notifications appear only when withNotify is set; an empty title falls
                        // back to 精彩内容.
                        if (info.withNotify) {
                            String icon = info.icon;
                            String title = info.title;
                            String displayTitle;
                            if (!TextUtils.isEmpty(title)) {
                                displayTitle = title;
                            } else {
                                displayTitle = "精彩内容";
                            }
                            long size = info.size;
                            long progress = info.progress;
                            // Build.VERSION.SDK is the API level as a string, parsed here to
                            // require 11 or higher; any exception inside this block is caught and
                            // printed.
                            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                                // 每个包名复用一个通知构建器
                                NotificationCompat.Builder builder = loader.builders.get(info.pkgName);
                                if (builder == null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        // From Android O the builder needs a channel id, and
                                        // orexdl is used.
                                        builder = new NotificationCompat.Builder(loader.context, "orexdl");
                                    } else {
                                        builder = new NotificationCompat.Builder(loader.context);
                                    }
                                    loader.builders.put(info.pkgName, builder);
                                    builder.setLargeIcon(loader.loadIcon(icon));
                                }
                                // Locale.US fixes the decimal separator as a dot, so
                                // Float.parseFloat can read the formatted text back.
                                DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                                // Converts bytes to megabytes with two decimals; e.g. 1572864
                                // bytes becomes 1.5.
                                float progressMb = Float.parseFloat(format.format(info.progress / 1024.0F / 1024.0F));
                                float sizeMb = Float.parseFloat(format.format(info.size / 1024.0F / 1024.0F));
                                String progressText = "" + progressMb;
                                String sizeText = "" + sizeMb;
                                // The #.00 pattern drops the leading zero, but parsing to float
                                // and printing restores it; e.g. .25 prints as 0.25, which
                                // contains 0., so the plain text is used.
                                String progressLabel = progressMb < 1.0F && !String.valueOf(progressMb).contains("0.")
                                        ? "0." + progressMb : progressText;
                                String sizeLabel = sizeMb < 1.0F && !String.valueOf(sizeMb).contains("0.")
                                        ? "0." + sizeMb : sizeText;
                                String totalText = "总大小:" + sizeLabel + "MB";
                                String doneText = "已完成:" + progressLabel + "MB,";
                                File file = new File(info.path);
                                new Bundle();
                                // Status 1 gets no notification, only the broadcast and the 开始下载
                                // toast below.
                                if (status != 1) {
                                    String contentTitle;
                                    Intent intent;
                                    if (status == 2) {
                                        contentTitle = "正在下载 " + displayTitle;
                                        // size and progress are cast to int for setProgress, so a
                                        // value above 2147483647 bytes wraps to a different
                                        // number.
                                        builder.setProgress((int) size, (int) progress, false);
                                        content = doneText + totalText;
                                        builder.setSmallIcon(android.R.drawable.stat_sys_download);
                                        intent = null;
                                    } else if (status == 3) {
                                        // A waiting task changes only the title and sets empty
                                        // text; the progress and icon stay as the builder last had
                                        // them.
                                        contentTitle = "等待下载 " + displayTitle;
                                        intent = null;
                                    } else if (status == 5) {
                                        contentTitle = displayTitle + " 下载完成";
                                        int max = (int) size;
                                        builder.setProgress(max, max, false);
                                        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                                        String targetPath = info.path;
                                        if (!file.exists()) {
                                            break showNotification;
                                        }
                                        PackageManager pm = loader.context.getPackageManager();
                                        PackageInfo pi;
                                        try {
                                            // Reading the file as a package archive decides the
                                            // action. A non-package file gets an open-file intent,
                                            // and a package gets the install intent only when
                                            // autoInstall is set.
                                            pi = pm.getPackageArchiveInfo(targetPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pi = null;
                                        }
                                        if (pi == null) {
                                            intent = DownloadUtils.getOpenFileIntent(loader.context, targetPath);
                                            if (intent == null) {
                                                // No app can open the file, so the earlier
                                                // notification is cancelled, and a new one without a
                                                // content intent is then posted under the same id.
                                                loader.notificationManager.cancel((int) info.createAt);
                                            }
                                        } else if (info.autoInstall) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                                    && !loader.context.getPackageManager().canRequestPackageInstalls()) {
                                                // Without install permission on O and above, the
                                                // user is asked for it, and the install intent is
                                                // still attached to the notification.
                                                DownloadUtils.requestInstallPermission(loader.context);
                                            }
                                            intent = DownloadUtils.getInstallIntent(loader.context, file);
                                        } else {
                                            intent = null;
                                        }
                                    } else {
                                        // Every other status ends here: 6 gets 下载失败 added, and the
                                        // rest show the raw title, which may be empty.
                                        contentTitle = status != 6 ? title : displayTitle + " 下载失败";
                                        intent = null;
                                    }
                                    if (intent != null) {
                                        // Request code 0 with FLAG_UPDATE_CURRENT reuses an
                                        // existing PendingIntent for an equal intent and replaces
                                        // its extras.
                                        builder.setContentIntent(PendingIntent.getActivity(loader.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                                    }
                                    builder.setContentTitle(contentTitle).setContentText(content);
                                    builder.setAutoCancel(true);
                                    builder.setDefaults(Notification.DEFAULT_LIGHTS);
                                    Notification notification = builder.getNotification();
                                    // The id is createAt cast to int, the low 32 bits of the
                                    // creation time in ms, so every update of one download
                                    // replaces the same notification.
                                    loader.notificationManager.notify((int) info.createAt, notification);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sent only to this app's own package, with the posted status, for every report of
                // a task that has a package name, whether or not a notification was shown.
                if (context != null && !TextUtils.isEmpty(info.pkgName)) {
                    Intent intent = new Intent();
                    intent.setAction("com.jalmelio.sdk.modload.CALLBACK");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("id", info.taskKey);
                    intent.putExtra("package", info.pkgName);
                    intent.putExtra("progress", info.progress);
                    intent.putExtra("path", info.path);
                    intent.putExtra("size", info.size);
                    intent.putExtra("url", info.uri);
                    intent.putExtra("status", status);
                    context.sendBroadcast(intent);
                }
                // Toasts and installation follow the posted status; progress reports with status 2
                // need nothing more.
                switch (status) {
                    case 1:
                        Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        DownloadUtils.broadcastStatus("download", context, info);
                        // This repeats the archive check apart from the notification, so it runs
                        // even when withNotify is false; without permission it only requests it
                        // and does not open the installer.
                        if (info.autoInstall) {
                            Context context = DownloadNotifier.this.context;
                            {
                                PackageInfo pi = null;
                                String targetPath = info.path;
                                if (!TextUtils.isEmpty(targetPath)) {
                                    File file = new File(targetPath);
                                    if (file.exists()) {
                                        PackageManager pm = context.getPackageManager();
                                        try {
                                            pi = pm.getPackageArchiveInfo(targetPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if(pi!=null){
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()){
                                                DownloadUtils.requestInstallPermission(context);
                                            } else{
                                                try {
                                                    // Any exception from building or starting the
                                                    // install intent is ignored, so the handler keeps
                                                    // running.
                                                    Intent intent = DownloadUtils.getInstallIntent(context, file);
                                                    if (intent != null) {
                                                        context.startActivity(intent);
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 3:
                        Toast.makeText(context, "等待下载...", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }


    /**
     * Errors with code 7 are dropped; others are logged only while DownloadService.pendingStart is
     * true, and nothing is saved or posted.
     */
    public void onError(DownloadInfo task, CodedException e) {
        if (e.code == 7)
            return;
        String msg = StringUtils.newBuilder("handle exception===>")
                .append(e.getMessage())
                .toString();
        if (DownloadService.pendingStart)
            Log.e("modload error", msg);
    }


    public void postUpdate(DownloadInfo task) {
        // what is the taskKey hash, and arg1 takes the status now; obj is the live object, so
        // progress and path are read when the message is handled.
        Message msg = handler.obtainMessage(task.taskKey.hashCode());
        msg.obj = task;
        msg.arg1 = task.status;
        msg.sendToTarget();
        // Status 2 logs bytes and size, and any other status logs the new value.
        if(task.status != 2)
            DownloadUtils.log(StringUtils.newBuilder("status change===>").append(task.status).toString());
        if (task.status == 2) {
            DownloadUtils.log(StringUtils.newBuilder("progress:").append(task.progress).append(",size:").append(task.size).toString());
        }
    }
}
