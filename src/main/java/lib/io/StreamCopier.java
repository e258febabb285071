/*
 * Copies bytes in layers: copy moves bytes between open streams, copyFile opens and closes two
 * files around it, and copyQuietly walks folders recursively and turns any IOException into false.
 * deleteQuietly removes a tree, children first.
 */
package lib.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.listener.ProgressCallback;

/** Stream and file copies, and quiet recursive deletes. */
public class StreamCopier {

    /**
     * Copies in to out through buffer (a new 8 KiB one when null) and reports the bytes copied
     * against total to callback, when one is given. Neither stream is closed.
     */
    public static long copy(InputStream in, OutputStream out, byte[] buffer, ProgressCallback callback, Integer total)
            throws IOException {
        byte[] buf = buffer != null ? buffer : new byte[8192];
        long copied = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            copied += n;
            // The count is cast to int for the callback, so beyond Integer.MAX_VALUE bytes the
            // reported value wraps negative. A null total is reported as -1.
            if (callback != null) callback.onProgress((int) copied, total != null ? total : -1);
        }
        out.flush();
        return copied;
    }

    public static void copyFile(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out, null, null, null);
        }
    }

    /** Copies a file or a whole folder; false when anything fails. */
    public static boolean copyQuietly(File src, File dest) {
        try {
            if (src.isDirectory()) {
                if (!dest.isDirectory() && !dest.mkdirs()) return false;
                File[] children = src.listFiles();
                // listFiles is null when the folder cannot be read, and that fails the whole copy.
                if (children == null) return false;
                for (File child : children) {
                    // The first failing child stops the copy; files already copied stay in dest.
                    if (!copyQuietly(child, new File(dest, child.getName()))) return false;
                }
                return true;
            }
            copyFile(src, dest);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file or a folder with all it holds; false when something stays. */
    public static boolean deleteQuietly(File file) {
        if (file == null) return false;
        File[] children = file.listFiles();
        if (children != null) {
            // The children's results are ignored; if one remains, the folder's own delete fails
            // and that false is returned.
            for (File child : children) deleteQuietly(child);
        }
        return file.delete();
    }
}
