/*
 * A file cache with valueCount numbered files per key. An Editor writes .tmp files; commit renames
 * them into place, appends the key to the journal and trims the folder to maxSize. get opens every
 * file of a key and touches its modification time, and trimToSize relies on those times to delete
 * the oldest files first. The journal is only appended to, never read.
 */
package app.magic.main.core.ui.finger.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A disk cache of entries with valueCount files each, named KEY.INDEX in its folder. An edit
 * writes to KEY.INDEX.tmp files, which commit moves into place; past maxSize bytes the least
 * recently used entries are deleted.
 */
public class DiskCache {
    public final File directory;
    public final int valueCount;
    /**
     * The limit is in bytes of cached files and is checked only after a commit.
     */
    public final long maxSize;
    /** The journal of committed keys, one a line. */
    public Writer journalWriter;

    public DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // The cache fails to open only when the folder is missing and cannot be created.
        if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("cannot create " + directory);
        DiskCache cache = new DiskCache(directory, valueCount, maxSize);
        // The journal opens in append mode, so reopening keeps the earlier lines.
        cache.journalWriter = new java.io.FileWriter(new File(directory, "journal"), true);
        return cache;
    }

    /** The entry's files with a stream open on each, or null when the entry is not complete. */
    public synchronized Snapshot get(String key) {
        File[] files = files(key, "");
        InputStream[] streams = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                streams[i] = new FileInputStream(files[i]);
                // Touching the modification time on every read is what makes trimToSize treat this
                // file as recently used.
                files[i].setLastModified(System.currentTimeMillis());
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : streams) {
                try {
                    if (in != null) in.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        return new Snapshot(files, streams);
    }

    /** expectedSequence is kept for callers that pass one; -1 means any. */
    public synchronized Editor edit(String key, long expectedSequence) {
        // expectedSequence is ignored, and every call returns a new Editor without any lock on the
        // key.
        return new Editor(key);
    }

    public synchronized void close() throws IOException {
        if (journalWriter != null) journalWriter.close();
        journalWriter = null;
    }

    File[] files(String key, String suffix) {
        File[] files = new File[valueCount];
        // For example, key "abc" with valueCount 2 gives abc.0 and abc.1, or abc.0.tmp and
        // abc.1.tmp.
        for (int i = 0; i < valueCount; i++) files[i] = new File(directory, key + "." + i + suffix);
        return files;
    }

    synchronized void trimToSize() {
        // The journal and .tmp files are left out, so edits in progress are neither counted nor
        // deleted.
        File[] all = directory.listFiles((dir, name) -> !name.equals("journal") && !name.endsWith(".tmp"));
        if (all == null) return;
        long size = 0;
        for (File f : all) size += f.length();
        Arrays.sort(all, Comparator.comparingLong(File::lastModified));
        // Files are deleted one at a time, oldest first. For example, maxSize 100 with files of
        // 60, 50 and 30 bytes deletes only the 60-byte one, leaving 80. An entry can lose some of
        // its files this way, and get then returns null for it.
        for (int i = 0; size > maxSize && i < all.length; i++) {
            size -= all[i].length();
            all[i].delete();
        }
    }

    public static class Snapshot {
        public final File[] files;
        public final InputStream[] inputStreams;

        Snapshot(File[] files, InputStream[] inputStreams) {
            this.files = files;
            this.inputStreams = inputStreams;
        }

        public File getFile(int index) {
            return files[index];
        }
    }

    public class Editor {
        public final String key;

        Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            // Each call truncates that index's .tmp file and starts it again.
            return new FileOutputStream(files(key, ".tmp")[index]);
        }

        public void commit() throws IOException {
            File[] temps = files(key, ".tmp");
            File[] finals = files(key, "");
            synchronized (DiskCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    // Indexes with no .tmp file are skipped and keep their old value. A failed
                    // rename throws before the key reaches the journal.
                    if (temps[i].exists() && !temps[i].renameTo(finals[i])) throw new IOException("cannot commit " + key);
                }
                if (journalWriter != null) {
                    journalWriter.write(key + "\n");
                    journalWriter.flush();
                }
            }
            // trimToSize takes the cache lock itself, so it runs after the lock above is released.
            trimToSize();
        }

        public void abort() {
            // Only the temporary files are deleted; values already committed stay.
            for (File f : files(key, ".tmp")) f.delete();
        }
    }
}
