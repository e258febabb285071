/*
 * run() retries download() until the part completes, is stopped or runs out of attempts.
 * download() resumes from thread.progress, so each retry asks only for bytes not yet written.
 * Several tasks share info and write at separate offsets of one file, while callback receives
 * progress and completion.
 */
package app.modload.sdk.core.download.range;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import app.download.model.DownloadInfo;
import app.download.model.ThreadInfo;
import app.modload.config.ModloadConfig;
import app.modload.download.DownloadNotifier;
import app.modload.download.TaskDispatcher;
import app.util.DownloadUtils;

/**
 * Fetches one part of a download (thread.start to thread.end) with a ranged GET and writes it at
 * its offset in info.path. It starts after what the part already holds, so a resumed download
 * does not fetch that again; progress goes to thread.progress. A failed request is retried up to
 * config.maxRetry times; status 4 stops it.
 */
public class RangeTask implements Runnable {
    public interface Callback {
        void refreshProgress();

        void finish();
    }

    public final ThreadInfo thread;
    public final TaskDispatcher dispatcher;
    public final ModloadConfig config;
    public final DownloadInfo info;
    public final Callback callback;

    public RangeTask(ThreadInfo thread, TaskDispatcher dispatcher, ModloadConfig config, DownloadInfo info, Callback callback) {
        this.thread = thread;
        this.dispatcher = dispatcher;
        this.config = config;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void run() {
        // attempt counts failures, so maxRetry 2 allows at most three tries, one right after
        // another with no delay. A false result means the part was stopped, so finish() is not
        // called.
        for (int attempt = 0; ; attempt++) {
            try {
                if (download()) callback.finish();
                return;
            } catch (IOException e) {
                DownloadUtils.logError("range " + thread.index + " failed: " + e);
                if (info.status == 4) return;
                if (attempt >= config.maxRetry) {
                    info.status = 6;
                    ((DownloadNotifier) dispatcher).postUpdate(info);
                    return;
                }
            }
        }
    }

    /** False when stopped before the part was complete. */
    public boolean download() throws IOException {
        // Bounds are inclusive. With start 333, end 665 and progress 333, from is 666 and the part
        // counts as complete without any request.
        long from = thread.start + thread.progress;
        if (from > thread.end) return true;
        HttpURLConnection connection = DownloadUtils.openConnection("GET", thread.uri, config.connectTimeout,
                config.readTimeout, "bytes=" + from + "-" + thread.end);
        try {
            int code = connection.getResponseCode();
            // A 200 reply sends the body from byte 0, so it is accepted only when writing also
            // starts at 0. A resumed part on a server without range support fails here and is
            // retried.
            if (code != 206 && !(code == 200 && from == 0)) throw new IOException("range not served: " + code);
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(info.path, "rw")) {
                out.seek(from);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The stop check comes after a read, so the bytes of that read are dropped and
                    // not counted in progress.
                    if (info.status == 4) return false;
                    out.write(buffer, 0, read);
                    thread.progress += read;
                    callback.refreshProgress();
                }
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }
}
