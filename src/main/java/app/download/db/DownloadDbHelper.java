/*
 * Opens the SQLite file named by the config. On first creation it builds two tables: one row per
 * download in modload_info, and rows in modload_thread_info that point back to a download by its
 * text id.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.modload.config.ModloadConfig;

/** The download database (config.databaseName): the downloads and the parts of each. */
public class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the stored schema version to decide whether
     * onUpgrade runs.
     */
    public static final int VERSION = 1;

    public DownloadDbHelper(Context context, ModloadConfig config) {
        super(context, config.databaseName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet. The _id here is text and
        // is chosen by the caller, not generated.
        db.execSQL("CREATE TABLE modload_info (_id TEXT PRIMARY KEY, supportRanges INTEGER, createAt INTEGER,"
                + " uri TEXT, path TEXT, size INTEGER, progress INTEGER, status INTEGER, extra TEXT, pkgname TEXT,"
                + " title TEXT, icon TEXT, withNotify INTEGER, autoInstall INTEGER, suffix TEXT, level INTEGER)");
        // The downloadInfoId column holds a modload_info _id as text; no foreign key or index is
        // declared on it.
        db.execSQL("CREATE TABLE modload_thread_info (_id INTEGER PRIMARY KEY, threadId INTEGER, downloadInfoId TEXT,"
                + " uri TEXT, start INTEGER, end INTEGER, progress INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
