package app.modload.download;

/** The download queue, as receivers hold it; DownloadManager is the one there is. */
public interface ModloadManager {
}
