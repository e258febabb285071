/*
 * Coordinates downloads through one shared instance that loads saved DownloadInfo records into
 * taskList. startTask either marks a task as waiting when maxConcurrent tasks already sit in
 * runningTasks, or wraps it in a DownloadTask whose jobs run on the shared fixed pool. Every
 * status change is posted to the DownloadNotifier, which saves and displays it on the main thread.
 * DownloadTask.finish later removes the entry from runningTasks and taskList and starts the first
 * waiting task, so this class and its tasks share that mutable state. removeTask deletes a
 * record's rows and its file.
 */
package app.modload.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;

import app.modload.config.ModloadConfig;
import app.download.db.DownloadDatabase;
import app.download.db.DownloadStore;
import app.modload.sdk.core.download.range.RangeTask;
import app.modload.sdk.core.download.single.SingleDownloadTask;
import app.install.PackageInstallReceiver;
import app.install.ReceiverHolder;
import app.download.model.DownloadInfo;
import app.download.model.ThreadInfo;
import app.util.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 下载总管：调度任务、维护数据库记录，并注册安装与网络变化的广播接收器。
public final class DownloadManager implements ModloadManager, DownloadTask.TaskListener {

    public static DownloadManager instance;
    // dispatchAll()刷新时间
    public long lastRefreshTime;
    // 刷新的时候遍历的每一个任务
    public final List<DownloadInfo> taskList;
    // 任务的线程池
    public final ExecutorService executor;
    // 任务的持久化数据库
    public final DownloadStore databaseHelper;
    // 进度事件分发器
    public final TaskDispatcher dispatcher;
    /**
     * Maps taskKey to its live DownloadTask. startTask compares the size of this map, not
     * taskList, with maxConcurrent, and finish and removeTask take keys out of it.
     */
    public final ConcurrentHashMap<String, Object> runningTasks;
    // 下载配置
    public final ModloadConfig config;
    // 用于注册广播接收器
    public final Context context;
    /**
     * Always null when the constructor checks it, so every construction with a non-null context
     * registers one receiver for both install and connectivity broadcasts.
     */
    public ReceiverHolder receiverHolder;

    public DownloadManager(Context context, ModloadConfig config) {
        this.context = context;
        // Everything below reads this.config rather than the parameter, so the default fallback
        // applies throughout.
        this.config = config == null ? new ModloadConfig() : config;
        this.databaseHelper = new DownloadDatabase(context, this.config);
        ((DownloadDatabase) this.databaseHelper).getAll();
        this.taskList = ((DownloadDatabase) this.databaseHelper).getAll();
        this.runningTasks = new ConcurrentHashMap<String, Object>();
        // The pool size equals maxConcurrent (3 by default), but each started task submits one job
        // per ThreadInfo, so the parts of all running tasks share these threads.
        this.executor = Executors.newFixedThreadPool(this.config.maxConcurrent);
        this.dispatcher = new DownloadNotifier(context, this.databaseHelper);
        if (receiverHolder == null) {
            receiverHolder = new ReceiverHolder();
            if (context != null) {
                if (null == receiverHolder.receiver) {
                    receiverHolder.receiver = new PackageInstallReceiver(this);
                }
                IntentFilter intent = new IntentFilter();
                intent.addAction(Intent.ACTION_PACKAGE_ADDED);      // 匹配包安装添加动作
                intent.addAction(Intent.ACTION_PACKAGE_REPLACED);   // 匹配包替换或升级动作
                intent.addDataScheme("package");                    // 限定数据Scheme为“package”，即安装包类型
                // The same receiver is registered twice with separate filters, so it receives both
                // package and connectivity intents.
                context.registerReceiver(receiverHolder.receiver, intent);  // 将接收器注册到系统广播分发器，开始监听安装事件

                // 创建一个新的IntentFilter对象，用于匹配网络连接相关的广播
                IntentFilter netFilter = new IntentFilter();

                // 匹配网络连接变化动作
                netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // 同一个接收器也监听网络连接变化
                context.registerReceiver(receiverHolder.receiver, netFilter);
                DownloadUtils.log("register watcher====>");
            }
        }
    }

    // 单例
    public static ModloadManager getInstance(Context context, ModloadConfig config) {
        // Locking on the class means concurrent first calls build only one manager; later calls
        // return it and ignore their arguments.
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager(context, config);
            }
        }
        return instance;
    }

    /**
     * Passes every task in taskList to startTask, at most once per 500 ms window, so each one is
     * started or queued again in list order.
     */
    public void dispatchAll() {
        if (!shouldRefresh()) return;
        for (DownloadInfo info : taskList) {
            startTask(info);
        }
    }

    /**
     * Returns true and records the time only when more than 500 ms have passed since the last true
     * result; e.g. true at 10000, false at 10400 (400 ms later), true at 10600.
     */
    public boolean shouldRefresh() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > 500) {
            lastRefreshTime = now;
            return true;
        }
        return false;
    }

    // 启动或排队一个下载任务
    public final void startTask(DownloadInfo task) {
        // 清理过期的失败(6)或已完成(5)记录，只检查第一个任务
        Iterator<DownloadInfo> iterator = taskList.iterator();
        // Ages are measured from createAt: 172800000 ms is 48 hours for status 6 and 432000000 ms
        // is 120 hours for status 5, and removal also drops the rows and the file.
        if (iterator.hasNext()) {
            DownloadInfo t = iterator.next();
            if ((t.status == 6 && System.currentTimeMillis() - t.createAt > 172800000L)
                    || (t.status == 5 && System.currentTimeMillis() - t.createAt > 432000000L)) {
                removeTask(t);
            }
        }
        int running = runningTasks.size();
        // 检查排队  活动线程池是否已满(maxConcurrent)，不超过最大允许的同时下载任务数
        if (running >= config.maxConcurrent) {
            // Status 3 is the waiting state that the notifier shows as 等待下载; no DownloadTask is
            // made, and finish or dispatchAll starts it later.
            task.status = 3;
            ((DownloadNotifier) dispatcher).postUpdate(task);
            return;
        }
        // 创建和启动任务
        DownloadTask downloadTask = new DownloadTask(executor, dispatcher, task, config, this);
        // The task is registered before any job is submitted, so a later startTask already counts
        // it against the limit.
        runningTasks.put(task.taskKey, downloadTask);
        task.status = 1;
        ((DownloadNotifier) dispatcher).postUpdate(task);
        DownloadInfo taskInfo = downloadTask.info;
        // Otherwise one RangeTask is submitted per saved ThreadInfo, and each covers its own
        // range. When threads is null nothing is submitted and the status stays 1.
        if (taskInfo.size <= 0L) {
            // 大小未知时整体下载
            SingleDownloadTask singleTask = new SingleDownloadTask(downloadTask.dispatcher, taskInfo, downloadTask);
            downloadTask.executor.submit(singleTask);
        } else {
            List<ThreadInfo> threads = taskInfo.threads;
            if (threads != null) {
                for (ThreadInfo thread : threads) {
                    RangeTask rangeTask = new RangeTask(thread, downloadTask.dispatcher, downloadTask.taskConfig, downloadTask.info, downloadTask);
                    downloadTask.executor.submit(rangeTask);
                    downloadTask.segments.add(rangeTask);
                }
                DownloadInfo runningInfo = downloadTask.info;
                // Status 2 is posted only after every part has been submitted, and those parts may
                // already be reporting.
                runningInfo.status = 2;
                ((DownloadNotifier) downloadTask.dispatcher).postUpdate(runningInfo);
            }
        }
    }

    public void removeTask(DownloadInfo task) {
        // The notifier skips its database write for status 7, so a report still queued for this
        // task cannot re-insert the rows deleted below.
        task.status = 7;
        runningTasks.remove(task.taskKey);
        taskList.remove(task);
        DownloadDatabase sql = (DownloadDatabase) databaseHelper;
        sql.writableDb.delete("modload_info", "_id=?", new String[]{String.valueOf(task.taskKey)});
        sql.writableDb.delete("modload_thread_info", "downloadInfoId=?", new String[]{String.valueOf(task.taskKey)});
        String targetPath = task.path;
        // The path may be a file or a directory. Any exception while deleting is ignored, so the
        // record is gone even if the file remains.
        try {
            File file = new File(targetPath);
            if (file.exists()) {
                if (file.isFile()) {
                    DownloadUtils.deleteFile(targetPath);
                } else {
                    DownloadUtils.deleteDir(targetPath);
                }
            }
        } catch (Exception e) {
        }
    }

    // 查询已完成的任务
    public List<DownloadInfo> queryCompleted() {
        DownloadDatabase sql = (DownloadDatabase) databaseHelper;
        // Returns the status 5 rows newest first by createAt, each filled by readInfo, or an empty
        // list when none match.
        Cursor cursor = sql.readableDb.query("modload_info", DownloadDatabase.infoColumns, "status=?", new String[]{String.valueOf(5)}, null, null, "createAt desc");
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        while (cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo();
            list.add(info);
            sql.readInfo(cursor, info);
        }
        return list;
    }
}
