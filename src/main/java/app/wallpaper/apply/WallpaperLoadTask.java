/*
 * Finds the wallpaper to show on a background thread and passes its drawable, path and id to a
 * listener on the main thread. It first asks the content provider for the current wallpaper file
 * and decodes it. Failing that, it takes the system wallpaper or the bundled one, saves it as a
 * JPEG in the cache folder and labels it "unknown_wallpaper_id". onPostExecute unpacks the
 * three-slot array in that order.
 */
package app.wallpaper.apply;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import common.util.FragmentLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

/**
 * 异步读取当前壁纸，读不到时改用系统壁纸或默认壁纸
 */
public final class WallpaperLoadTask extends AsyncTask<Context, Void, Object[]> {

    public final WallpaperFiles.OnWallpaperLoadedListener callback;

    public WallpaperLoadTask(WallpaperFiles.OnWallpaperLoadedListener callback) {
        super();
        this.callback = callback;
    }

    @NonNull @Override public Object[] doInBackground(Context... args) {
        Context context = args[0];

        Drawable drawable = null;

        String wpPath = null;
        String wpId = null;

        // The provider is consulted only when FragmentLookup.isAvailable is true; otherwise the
        // fallback below runs.
        if (FragmentLookup.isAvailable(context)) {
            wpPath = WallpaperFiles.getCurrentWallpaperPath(context);

            if (!TextUtils.isEmpty(wpPath)) {
                File currentWpFile = new File(wpPath);

                if (currentWpFile.exists()) {
                    // 加载本地壁纸
                    drawable = BitmapDrawable.createFromPath(currentWpFile.getAbsolutePath());
                    if (drawable != null) {
                        String filename = currentWpFile.getName();
                        // The id is the file name up to its last dot, e.g. "abc.jpg" gives "abc".
                        wpId = filename.substring(0, filename.lastIndexOf('.'));
                        wpPath = currentWpFile.getAbsolutePath();
                    } else {
                        // A file that exists but won't decode clears the path, so it is not
                        // reported alongside the fallback image.
                        wpPath = null;
                    }
                } else {
                    wpPath = null;
                }
            }
        }


        if (drawable == null) {
            // 系统壁纸
            // 默认壁纸
            Drawable sysPaper = WallpaperHelper.getSystemWallpaper(context);
            drawable = sysPaper != null ? sysPaper : Objects.requireNonNull(context.getDrawable(WallpaperResources.wallpaper));

            // copy sys wp to cache dir as normal wp
            String sysWpPath = context.getCacheDir().getAbsolutePath() + "/" + "wallpaper.jpg";
            // The cast expects a bitmap; getSystemWallpaper already returns only BitmapDrawable.
            BitmapDrawable bdSysPaper = (BitmapDrawable) drawable;
            Bitmap sysBitmap = bdSysPaper.getBitmap();
            boolean save = false;

            File dirFile = new File(sysWpPath.substring(0, sysWpPath.lastIndexOf('/')));
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File file = new File(sysWpPath);

            try {
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    // An existing copy is deleted, and FileOutputStream then creates the file
                    // afresh.
                    file.delete();
                }
                FileOutputStream out = new FileOutputStream(file);
                // 100 is the highest JPEG quality setting.
                sysBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                save = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (save) {
                // The cache path is reported only when the JPEG was written; otherwise the path
                // ends up empty.
                wpPath = sysWpPath;
            }
            // Same fallback id ApplyWallpaperTask uses for a missing id, so applying this image
            // names it "unknown_wallpaper_id.jpg".
            wpId = "unknown_wallpaper_id";
        }

        // Nulls become empty strings to meet the listener's @NonNull parameters.
        return new Object[] { drawable, wpPath != null ? wpPath : "", wpId != null ? wpId : "" };
    }

    @Override public void onPostExecute(Object[] args) {
        callback.onWallpaperLoaded((Drawable) args[0], (String) args[1], (String) args[2]);
    }
}
