/*
 * Declares no methods; DownloadDatabase is the implementation shown here.
 */
package app.download.db;

public interface DownloadStore {
}
