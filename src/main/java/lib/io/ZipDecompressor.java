/*
 * Extracts each entry of a zip archive under a destination folder, creating that folder and any
 * missing parents. It aborts with an IOException on the first entry whose resolved path leaves the
 * folder.
 */
package lib.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a zip file into a folder, which it creates; entries may not leave that folder. */
public class ZipDecompressor {

    public void decompress(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) throw new IOException("cannot create " + destDir);
        // The trailing separator stops a sibling folder such as dest2 from passing the prefix test
        // for dest.
        String root = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve .. segments, so an entry named ../x fails here; entries
                // written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) throw new IOException("bad zip entry " + entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    StreamCopier.copy(zis, os, null, null, null);
                }
            }
        }
    }
}
