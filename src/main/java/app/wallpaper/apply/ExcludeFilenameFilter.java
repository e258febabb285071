/*
 * Accepts only entries whose absolute path doesn't contain the excluded file's name;
 * ApplyWallpaperTask lists the effect folder with it and deletes those entries.
 */
package app.wallpaper.apply;

import java.io.File;
import java.io.FileFilter;

/** 排除文件 */
public class ExcludeFilenameFilter implements FileFilter {

    public final File excludedFilename;

    public ExcludeFilenameFilter(ApplyWallpaperTask task, File excludedFilename) {
        super();
        this.excludedFilename = excludedFilename;
    }

    @Override
    public boolean accept(File pathname) {
        return !pathname.getAbsolutePath().contains(excludedFilename.getName());
    }
}
