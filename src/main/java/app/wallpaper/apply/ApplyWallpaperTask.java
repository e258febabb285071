/*
 * Copies a chosen wallpaper image and effect directory into the app's own wallpaper and effect
 * folders off the main thread, then records the new paths and cleans up. doInBackground stages the
 * image under a temporary name and the effect under a timestamped name. It renames both into place
 * only after their copies succeeded, and hands onPostExecute a two-slot array of paths, or null on
 * any failure. onPostExecute saves the paths and deletes entries in both folders that don't match
 * the kept names. It then broadcasts the change and finishes the activity with RESULT_OK, or with
 * 256 on failure.
 */
package app.wallpaper.apply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.host.wallpaper.core.utils.WallpaperEffectUtils;
import lib.io.StreamCopier;

import com.nb.wpfinger.core.SetWallpaperActivity;

import java.io.File;

public class ApplyWallpaperTask extends AsyncTask<Context, Void, String[]> {

    public final SetWallpaperActivity activity;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards, so it is
     * filled by the time the cleanup uses it.
     */
    public Context context;

    public ApplyWallpaperTask(SetWallpaperActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public String[] doInBackground(Context... args) {
        context = args[0];
        File srcWallpaper = new File(activity.wallpaperPath);

        // An empty id falls back to a fixed name: id "abc" gives "abc.jpg", while an empty one
        // gives "unknown_wallpaper_id.jpg".
        String desWallpaperId = TextUtils.isEmpty(activity.wallpaperId) ? "unknown_wallpaper_id" : activity.wallpaperId;
        String desWallpaperName = desWallpaperId.concat(".jpg");

        File desWallpaperFile = new File(WallpaperEffectUtils.getWallpaperDir(context), desWallpaperName);

        // The copy is skipped only when the chosen image already is the destination file; cpResult
        // then starts true so the effect step still runs.
        boolean showCpWallpaper = !(desWallpaperFile.exists() &&
                desWallpaperFile.getAbsolutePath().equals(activity.wallpaperPath));


        // Copying to a temporary name first means a failed copy never overwrites the current
        // destination file.
        File desCpWallpaperFile = new File(WallpaperEffectUtils.getWallpaperDir(context), "tmpWallpaper.jpeg");
        boolean cpResult = !showCpWallpaper;

        if (showCpWallpaper) {
            try {
                StreamCopier.copyFile(srcWallpaper, desCpWallpaperFile);
                cpResult = true;
            } catch (Exception ignore) {
            }
        }

        String[] effectPaths = new String[2];  // 0: 效果目录  1: 壁纸文件

        if (cpResult) {
            boolean swapEffect = WallpaperEffectUtils.isValidEffectDir(activity.effectDirPath);

            File srcEffectDir = new File(activity.effectDirPath);
            File desEffectDir = new File(WallpaperEffectUtils.getEffectDir(context), srcEffectDir.getName());

            // The timestamp keeps the staging copy apart from the live directory: effect ".../foo"
            // is staged as "foo-<millis>" in the effect folder and later renamed to "foo".
            File bakEffectDir = new File(WallpaperEffectUtils.getEffectDir(context), srcEffectDir.getName() + "-" + System.currentTimeMillis());

            if (swapEffect) {
                // When a valid effect of the same name is already installed, no copy is made and
                // slot 0 later keeps the path the activity chose.
                swapEffect = !WallpaperEffectUtils.isValidEffectDir(desEffectDir.getAbsolutePath());
            }
            if (swapEffect) {
                // 删除旧的目标目录，把选择的效果复制到临时目录
                StreamCopier.deleteQuietly(desEffectDir);
                cpResult = StreamCopier.copyQuietly(srcEffectDir, bakEffectDir);
            }

            if (cpResult) {
                // 用新效果资源覆盖默认资源
                if (showCpWallpaper) {
                    // renameTo returns false on failure, and the &= below means either rename
                    // failing makes the whole task return null.
                    cpResult = desCpWallpaperFile.renameTo(desWallpaperFile);
                }
                if (swapEffect) {
                    cpResult &= bakEffectDir.renameTo(desEffectDir);
                }

                if (cpResult) {
                    // Slot 0 points at the installed copy when a swap happened, otherwise at the
                    // activity's own effect path.
                    effectPaths[0] = swapEffect ? desEffectDir.getAbsolutePath() : activity.effectDirPath;

                    effectPaths[1] = desWallpaperFile.getAbsolutePath();
                }
            } else {
                // 失败回滚操作
                StreamCopier.deleteQuietly(bakEffectDir);
            }
        } else {
            // 清除刚才复制的文件
            desCpWallpaperFile.delete();
        }

        // Any failed step returns null, which onPostExecute treats as failure.
        return cpResult ? effectPaths : null;
    }

    @Override
    public void onPostExecute(String[] effectPaths) {
        if (effectPaths != null) {
            // The paths are saved before cleanup, and their names decide which entries survive
            // below.
            WallpaperEffectUtils.setEffectPath(context, effectPaths[0]);
            WallpaperEffectUtils.setWallpaperPath(context, effectPaths[1]);

            String effectKey = effectPaths[0];
            String wallpaperKey = effectPaths[1];

            // 删除当前壁纸以外的壁纸文件
            File wallpaperDir = WallpaperEffectUtils.getWallpaperDir(context);
            // The filter passes only entries whose absolute path lacks the kept file's name, and
            // those are deleted; e.g. keeping "abc.jpg" removes a leftover "tmpWallpaper.jpeg".
            File[] wallpaperFiles = wallpaperDir.listFiles(new ExcludeFileFilter(this, new File(wallpaperKey)));
            if (wallpaperFiles != null) {
                for (File file : wallpaperFiles) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        StreamCopier.deleteQuietly(file);
                    }
                }
            }

            // 删除当前效果以外的效果资源
            File effectDir = WallpaperEffectUtils.getEffectDir(context);
            // Same pass over the effect folder, keyed on the kept effect directory's name; an
            // entry whose path contains that name, such as ".../foo", stays.
            File[] effectFiles = effectDir.listFiles(new ExcludeFilenameFilter(this, new File(effectKey)));
            if (effectFiles != null) {
                for (File file : effectFiles) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        StreamCopier.deleteQuietly(file);
                    }
                }
            }

            WallpaperEffectUtils.setEffectOpen(context, true);

            activity.setResult(Activity.RESULT_OK);

            Intent intent = new Intent("action_wp_effect_change");
            // Limiting the broadcast to this package means only the app's own receivers get it.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } else {
            // The activity finishes in both branches; 256 is the result code its caller sees on
            // failure.
            activity.setResult(256);
        }
        activity.finish();
    }
}
