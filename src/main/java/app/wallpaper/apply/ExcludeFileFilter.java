/*
 * File filter that accepts only entries whose absolute path lacks the excluded file's name;
 * ApplyWallpaperTask deletes what it accepts from the wallpaper folder.
 */
package app.wallpaper.apply;

import java.io.File;
import java.io.FileFilter;

/**
 * 返回路径不包含指定文件名的文件
 */
public class ExcludeFileFilter implements FileFilter {

    public final File excludedFile;

    public ExcludeFileFilter(ApplyWallpaperTask task, File excludedDirKey) {
        super();
        this.excludedFile = excludedDirKey;
    }

    @Override
    public boolean accept(File pathname) {
        return !pathname.getAbsolutePath().contains(excludedFile.getName());
    }
}
