/*
 * Empty marker type; callers cast it to DownloadNotifier to reach postUpdate.
 */
package app.modload.download;

public interface TaskDispatcher {}  // 任务状态分发接口，由DownloadNotifier实现。
