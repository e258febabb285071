/*
 * run() calls download(), which first caches the icon image, then sends one probe request and
 * hands the reply to handleResponse. handleResponse stores size, range flag, path, suffix and
 * title on task.info. It then splits the size into ranges and submits one RangeTask per range to
 * the DownloadTask's executor, which also serves as each segment's Callback. Failures travel as
 * CodedException up to run(), which sets status 6 and tells the listener.
 */
package app.modload.sdk.core.download.single;

import android.os.Process;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.modload.download.DownloadNotifier;
import app.modload.download.TaskDispatcher;
import app.modload.download.DownloadTask;
import app.modload.sdk.core.download.range.RangeTask;
import app.exception.CodedException;
import app.download.model.DownloadInfo;
import app.download.model.ThreadInfo;
import app.util.DownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runnable that probes the download URI, records size and range support on the controller's info,
 * then submits RangeTask segments. Every failure reaches the listener through run().
 */
public class SingleDownloadTask implements Runnable {
    /**
     * Cast to DownloadNotifier in run() to post status and errors.
     */
    public final TaskDispatcher listener;
    public final DownloadInfo info;
    /**
     * Must be a DownloadTask, since handleResponse casts it.
     */
    public final TaskContext context;

    public interface TaskContext {
    }

    public SingleDownloadTask(TaskDispatcher listener, DownloadInfo info, TaskContext context) {
        this.listener = listener;
        this.info = info;
        this.context = context;
    }

    /**
     * Throws CodedException, which is unchecked because the method declares no throws clause. Its
     * code says which step failed.
     */
    public final void download() {
        // store the icon locally if it is not cached yet
        if (!TextUtils.isEmpty(info.icon)) {
            byte[] readFile = null;
            String filePath = DownloadUtils.getFilePath(info.icon);
            // Icon work runs only when no cached file exists. Its failures are printed and never
            // stop the download.
            if (!new File(filePath).exists()) {
                try {
                    readFile = DownloadUtils.readFile(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (readFile == null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        // Any failure of this request, including a null body, leaves the icon
                        // uncached.
                        byte[] downloadBytes = DownloadUtils.downloadBytes(info.icon);
                        // Bodies shorter than 100 bytes are not cached.
                        if (downloadBytes != null && downloadBytes.length >= 100) {
                            FileOutputStream fileOutputStream = null;
                            try {
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                fileOutputStream = new FileOutputStream(file);
                                fileOutputStream.write(downloadBytes);
                                fileOutputStream.flush();
                                DownloadUtils.log("write data 2 file===>");
                            } catch (IOException e2) {
                                // ignored
                            } finally {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e3) {
                                }
                            }
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        try {
            // The open range "bytes=0-" lets a server with range support answer 206. A 200 reply
            // means the body comes whole. Any other status gives code 3.
            HttpURLConnection connection = DownloadUtils.openConnection("GET", info.uri, 10000, 10000, "bytes=0-");
            int respondCode = connection.getResponseCode();
            // The boolean tells handleResponse whether to split the size into ranges or fetch it
            // as one segment.
            if (respondCode == 200) {
                handleResponse(connection, false);
            } else if (respondCode == 206) {
                handleResponse(connection, true);
            } else {
                throw new CodedException(3,
                        "UnSupported response code:" + respondCode);
            }
        } catch (CodedException e) {
            // Caught first so that codes 3, 6 and 7 thrown deeper keep their value and are not
            // rewrapped as 5 by the Exception clause.
            throw e;
        } catch (MalformedURLException e3) {
            throw new CodedException(2, "Bad url. " + e3.getMessage(), e3);
        } catch (ProtocolException e) {
            throw new CodedException(4, "Protocol error " + e.getMessage(), e);
        } catch (IOException e2) {
            throw new CodedException(5, "IO error " + e2.getMessage(), e2);
        } catch (Exception e1) {
            CodedException e = new CodedException(5,
                    "Unknown error " + e1.getMessage(), e1);
            throw e;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Requires context to be a DownloadTask. Suffix and title come from the URL only when
     * the caller left them empty.
     */
    public final void handleResponse(HttpURLConnection connection, boolean supportRanges) {
        long length;
        List<ThreadInfo> threads;
        File outFile;
        String connectHeader = connection.getHeaderField("Content-Length");
        // A missing, "0" or "-1" header falls back to getContentLength(). That method returns an
        // int, so a usable header is parsed as a long to keep sizes above the int range.
        if (TextUtils.isEmpty(connectHeader) || connectHeader.equals("0") || connectHeader.equals("-1")) {
            length = (long) connection.getContentLength();
        } else {
            length = Long.parseLong(connectHeader);
        }
        // Zero or unknown length aborts with code 6 before any file or segment work.
        if (length <= 0) {
            throw new CodedException(6, "length <= 0");
        }
        // Status 4 aborts with code 7 before the controller's info is touched.
        boolean isDeleted = info.status == 4;
        if (isDeleted) {
            throw new CodedException(7);
        }
        // task.info receives the results, while the status check above and run()'s error reporting
        // use this task's own info.
        DownloadTask task = (DownloadTask) context;
        // The stored flag is inverted: 0 when the server answered 206, 1 when it answered 200.
        task.info.supportRanges = supportRanges ? 0 : 1;
        task.info.size = length;
        // Example: for a URL file part /apps/game.apk?v=2, fileName is game, urlSuffix is apk and
        // path is the download directory plus game.
        String file = connection.getURL().getFile();
        String fileName = DownloadUtils.getFileName(file);
        String urlSuffix = MimeTypeMap.getFileExtensionFromUrl(connection.getURL().toString());
        // The path has no extension. The suffix is appended only when outFile is built below.
        task.info.path = DownloadUtils.getDownloadDir() + fileName;
        if (TextUtils.isEmpty(task.info.suffix)) {
            task.info.suffix = urlSuffix;
        }
        if (TextUtils.isEmpty(task.info.title)) {
            task.info.title = fileName;
        }
        // With an empty suffix, the check for an existing file is skipped and the download always
        // starts.
        if (!TextUtils.isEmpty(task.info.suffix)) {
            outFile = new File(task.info.path + "." + task.info.suffix);
            // An existing non-empty file counts as done: status 5 is posted with no segments and
            // nothing is submitted.
            if (outFile.exists() && outFile.length() > 0) {
                task.info.threads = new ArrayList<>();
                task.info.status = 5;
                ((DownloadNotifier) task.dispatcher).postUpdate(task.info);
                return;
            }
        }
        // Segments are submitted before threads and status 2 are stored below, so one may already
        // be running when that update is posted.
        threads = new ArrayList<>();
        int executors;
        if (supportRanges) {
            // split the file into one range per thread; the last range runs to the total size
            long startOffset;
            long endOffset;
            int i = 0;
            long total = task.info.size;
            // The thread count comes from the DownloadTask's config, the same config each
            // RangeTask reads for timeouts and retries.
            executors = task.taskConfig.threadsPerTask;
            // Example: total 1000 with 3 executors gives step 333 and ranges 0-332, 333-665 and
            // 666-1000. The remainder goes to the last range. With 0 executors this division
            // throws ArithmeticException, which download() reports as code 5.
            long step = total / ((long) executors);
            while (i < executors) {
                // startOffset grows by step, so every range but the last is exactly step bytes
                // long.
                startOffset = step * i;
                endOffset = i == executors + -1 ? total : (startOffset + step) - 1;
                ThreadInfo threadInfo = new ThreadInfo(i, task.info.taskKey, task.info.uri, startOffset, endOffset);
                threads.add(threadInfo);
                // task is passed as the Callback, so its refreshProgress and finish receive every
                // segment's progress and completion. task.segments keeps the tasks.
                RangeTask rangeTask = new RangeTask(threadInfo, task.dispatcher, task.taskConfig, task.info, task);
                task.executor.submit(rangeTask);
                task.segments.add(rangeTask);
                i++;
            }
        } else {
            // Without range support, a single segment spans 0 to size.
            ThreadInfo wholeThread = new ThreadInfo(0, task.info.taskKey, task.info.uri, 0, task.info.size);
            threads.add(wholeThread);
            RangeTask wholeTask = new RangeTask(wholeThread, task.dispatcher, task.taskConfig, task.info, task);
            task.executor.submit(wholeTask);
            task.segments.add(wholeTask);
        }

        task.info.threads = threads;
        // Status 2 with the threads list is posted once, after every segment has been submitted.
        task.info.status = 2;
        ((DownloadNotifier) task.dispatcher).postUpdate(task.info);
    }

    @Override
    public void run() {
        // Priority 10 is Android's background thread priority.
        Process.setThreadPriority(10);
        try {
            download();
        } catch (CodedException e) {
            info.status = 6;
            info.error = e;
            ((DownloadNotifier) listener).postUpdate(info);
            ((DownloadNotifier) listener).onError(info, e);
        } catch (Exception e2) {
            info.status = 6;
            ((DownloadNotifier) listener).postUpdate(info);
            ((DownloadNotifier) listener).onError(info, new CodedException(9, e2.getMessage(), e2));
        }
    }
}
