/*
 * Stores download tasks and the byte ranges of their threads in two SQLite tables, opened through
 * a helper built from the context and config. The column arrays set the order by position that
 * readInfo and getAll use to read cursor columns by index. The REPLACE statements list the same
 * columns in the same order, so values must be bound in that order. getAll loads every task whose
 * status is not 5, newest first. For each task it runs a second query for the thread rows whose
 * downloadInfoId equals the task key, and attaches them.
 */
package app.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.modload.config.ModloadConfig;
import app.download.model.DownloadInfo;
import app.download.model.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDatabase implements DownloadStore {
    private static final String INFO_TABLE = "modload_info", THREAD_INFO_TABLE = "modload_thread_info";

    /**
     * Index i here is the cursor column i that readInfo reads, so adding or reordering a column
     * means changing readInfo and insertInfoSql as well.
     */
    public static final String[] infoColumns = new String[]{
            "_id", "supportRanges", "createAt", "uri", "path", "size",
            "progress", "status", "extra", "pkgname",
            "title", "icon", "withNotify", "autoInstall",
            "suffix", "level"
    };

    /**
     * Order must match the tCursor.getX indices in getAll (0 is _id through 6 is progress).
     */
    public final static String[] threadColumns = new String[]{
            "_id", "threadId", "downloadInfoId", "uri", "start", "end", "progress",
    };

    /**
     * REPLACE deletes any row that conflicts on a unique key and then inserts, so saving an
     * existing thread again overwrites it.
     */
    public final static String insertThreadSql =
            String.format("REPLACE INTO %s (_id,threadId,downloadInfoId,uri,start,end,progress)" +
                    " VALUES(?,?,?,?,?,?,?);", THREAD_INFO_TABLE);

    /**
     * Sixteen placeholders, bound in the same order as infoColumns.
     */
    public final static String insertInfoSql = String.format(
            "REPLACE INTO %s (_id,supportRanges,createAt,uri,path,size,progress,status,extra," +
                    "pkgname,title,icon,withNotify,autoInstall,suffix,level) " +
                    "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", INFO_TABLE);

    static {
        String.format("UPDATE %s SET status=? WHERE status!=?;", INFO_TABLE);
    }

    public final Context context;
    public final SQLiteDatabase writableDb;
    public final SQLiteDatabase readableDb;
    public final DownloadDbHelper helper;

    public DownloadDatabase(Context context, ModloadConfig config) {
        this.context = context;
        this.helper = new DownloadDbHelper(context, config);
        // Both handles come from the same helper, so reads see what the writable handle stored.
        this.writableDb = helper.getWritableDatabase();
        this.readableDb = helper.getReadableDatabase();
    }

    /**
     * The cursor must come from a query over infoColumns, because fields are read by position.
     * Columns 12 and 13 store flags as integers, and any nonzero value becomes true.
     */
    public final void readInfo(Cursor cursor, DownloadInfo info) {
        info.taskKey = cursor.getString(0);
        info.supportRanges = cursor.getInt(1);
        info.createAt = cursor.getLong(2);
        info.uri = cursor.getString(3);
        info.path = cursor.getString(4);
        info.size = cursor.getLong(5);
        info.progress = cursor.getLong(6);
        info.status = cursor.getInt(7);
        info.extra = cursor.getString(8);
        info.pkgName = cursor.getString(9);
        info.title = cursor.getString(10);
        info.icon = cursor.getString(11);
        info.withNotify = cursor.getInt(12) != 0;
        info.autoInstall = cursor.getInt(13) != 0;
        info.suffix = cursor.getString(14);
        info.level = cursor.getInt(15);
    }

    public List<DownloadInfo> getAll() {
        // The status filter passes 5 as a string argument, and createAt desc puts the most
        // recently built task first.
        Cursor cursor = readableDb.query(INFO_TABLE, infoColumns
                , "status!=?", new String[]{String.valueOf(5)}, null, null, "createAt desc");

        List<DownloadInfo> infos = new ArrayList<>();
        while (cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo();
            infos.add(info);

            readInfo(cursor, info);
            // Runs one extra query per task. downloadInfoId holds the task key as text, so a task
            // with no thread rows gets an empty list rather than null.
            Cursor tCursor = readableDb.query(THREAD_INFO_TABLE, threadColumns, "downloadInfoId=?"
                    , new String[]{String.valueOf(info.taskKey)}, null, null, null);
            List<ThreadInfo> threads = new ArrayList<>();
            while (tCursor.moveToNext()) {
                ThreadInfo tInfo = new ThreadInfo();
                threads.add(tInfo);
                tInfo.uniqueId = tCursor.getInt(0);
                tInfo.index = tCursor.getInt(1);
                tInfo.downloadKey = tCursor.getString(2);
                tInfo.uri = tCursor.getString(3);
                tInfo.start = tCursor.getLong(4);
                tInfo.end = tCursor.getLong(5);
                tInfo.progress = tCursor.getLong(6);
            }
            // Each thread cursor is closed before moving to the next task, so at most two cursors
            // are open at once.
            tCursor.close();
            info.threads = threads;
        }
        cursor.close();
        return infos;
    }
}
