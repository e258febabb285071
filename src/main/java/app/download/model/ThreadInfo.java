package app.download.model;

import java.io.Serializable;

/**
 * Describes one thread's byte range within a task, from start to end, with bytes done held in
 * progress and the owning task held in downloadKey.
 */
public class ThreadInfo implements Serializable {
    public long progress;
    public int uniqueId;
    public int index;
    public String downloadKey;
    public String uri;
    public long start;
    public long end;

    public ThreadInfo(int index, String downloadKey, String uri, long start, long end) {
        // Threads of one task get consecutive ids, for example key hash h gives h, h+1 and so on.
        // The int addition wraps on overflow.
        this.uniqueId = downloadKey.hashCode() + index;
        this.index = index;
        this.downloadKey = downloadKey;
        this.uri = uri;
        this.start = start;
        this.end = end;
    }

    public ThreadInfo() {

    }
}
