/*
 * Tracks one running download. Its parts report through refreshProgress and finish, which sum each
 * ThreadInfo's progress into info.progress and post it to the notifier. Progress posts are limited
 * to one per second and skipped while another thread is posting. When the sum equals the size,
 * finish sets status 5 once, removes the task from the manager and starts the first waiting task.
 */
package app.modload.download;

import app.modload.config.ModloadConfig;
import app.modload.sdk.core.download.range.RangeTask;
import app.modload.sdk.core.download.single.SingleDownloadTask;
import app.download.model.DownloadInfo;
import app.download.model.ThreadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

// 对外，这是一次下载请求。对内，这是一份任务清单。
public class DownloadTask implements SingleDownloadTask.TaskContext, RangeTask.Callback {

    public final TaskDispatcher dispatcher;
    public final DownloadInfo info;
    public final List<RangeTask> segments;
    public final ModloadConfig taskConfig;
    public final TaskListener listener;
    public final ExecutorService executor;
    // 偷懒计算刷新的时间戳
    public long lastUpdateTime = System.currentTimeMillis();
    public long totalSize;
    /**
     * A thread that finds this set leaves refreshProgress at once instead of waiting for the lock.
     */
    public volatile AtomicBoolean running = new AtomicBoolean(false);

    public DownloadTask(ExecutorService executor, TaskDispatcher dispatcher, DownloadInfo info, ModloadConfig config, TaskListener listener) {
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.info = info;
        this.taskConfig = config;
        this.listener = listener;
        this.segments = new ArrayList<RangeTask>();
    }

    public void refreshProgress() {
        if (running.get()) return;
        synchronized (this) {
            // After finish, a part's late progress report would post the finished state again.
            if (running.get() || info.status == 5) return;
            running.set(true);

            // E.g. with the last post at 10000 ms, a report at 10800 is dropped and one at 11200
            // posts; a dropped value is picked up by the next post or by finish.
            long time = System.currentTimeMillis();
            // 如果当前时间和最后更新时间之间的差值大于1秒，则执行以下操作
            if (time - lastUpdateTime > 1000) {
                sumSegmentSizes();     // 1. 汇总各个分段已下载的大小
                ((DownloadNotifier) dispatcher).postUpdate(info);    // 2. 更新任务进度到UI
                lastUpdateTime = time;          // 3. 更新最后更新时间为当前时间
            }
            running.set(false);
        }
    }

    /** Called by each part as it ends; the download finishes once, when all its parts are in. */
    public synchronized void finish() {
        sumSegmentSizes();
        // Requires exact equality with size. The status check means only the first part to
        // complete the sum posts; later parts see 5 and do nothing.
        if (info.progress == info.size && info.status != 5) {
            info.status = 5;
            ((DownloadNotifier) dispatcher).postUpdate(info);
            if (listener != null) {
                // The cast requires listener to be the DownloadManager; the running slot is freed
                // and the next waiting task is started on this thread, while the lock is held.
                DownloadManager manager = (DownloadManager) listener;
                manager.runningTasks.remove(info.taskKey);
                manager.taskList.remove(info);
                for (DownloadInfo downloadInfo : manager.taskList) {
                    // 检查任务状态是否为等待状态
                    if (downloadInfo.status == 3) {
                        // 开始下载等待中的任务
                        manager.startTask(downloadInfo);
                        // 找到等待中的任务后终止循环
                        break;
                    }
                }
            }
        }
    }

    public final void sumSegmentSizes() {
        totalSize = 0L;
        // Recomputed from zero on each call, so calls from both refreshProgress and finish never
        // count twice; e.g. parts at 300 and 200 give 500.
        for (ThreadInfo segment : info.threads) {
            totalSize += segment.progress;
        }
        info.progress = totalSize;
    }

    public interface TaskListener {}

}
