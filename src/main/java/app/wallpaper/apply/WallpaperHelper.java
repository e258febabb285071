/*
 * Works out which wallpaper bitmap and effect directory the app should use, falling back step by
 * step. getWallpaperBitmap tries the saved file, then the system wallpaper from
 * getSystemWallpaper, then a bundled drawable. getEffectPath returns the saved effect directory,
 * or installs the default through WallpaperFiles.extractEffectFile and saves its path. Both read
 * the "wall_finger.spf" preferences.
 */
package app.wallpaper.apply;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.host.wallpaper.core.utils.WallpaperEffectUtils;

import java.io.File;
import java.util.Objects;

/** 壁纸助手 */
public class WallpaperHelper {

    public Context context;

    public WallpaperHelper(Context context) {
        // The application context is kept, so the helper doesn't hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Nullable public static BitmapDrawable getSystemWallpaper(Context context) {
        Drawable wallpaperDrawable = null;

        // Without storage read permission the system wallpaper isn't queried and null is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            WallpaperManager wallMa;
            try {
                wallMa = WallpaperManager.getInstance(context);
                wallpaperDrawable = wallMa.peekDrawable();
                // peekDrawable can return null, so getDrawable is tried next.
                if (wallpaperDrawable == null) {
                    wallpaperDrawable = wallMa.getDrawable();
                }
            } catch (Exception e) {
                Log.d("kevint", Log.getStackTraceString(e));
            }
        }

        // Other Drawable types give null, so callers can cast a non-null result to BitmapDrawable.
        return wallpaperDrawable instanceof BitmapDrawable
                ? (BitmapDrawable) wallpaperDrawable
                : null;
    }

    public Bitmap getWallpaperBitmap() {
        SharedPreferences sp = context.getSharedPreferences("wall_finger.spf", 0);
        String wpPath = sp.getString("wallpaper_path", "");
        File wpFile = new File(wpPath);

        Bitmap bitmap = null;

        if (wpFile.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(wpFile.getAbsolutePath());
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        if (bitmap != null) {
            return bitmap;
        }

        Drawable sysWp = getSystemWallpaper(context);
        bitmap = sysWp != null ? ((BitmapDrawable) sysWp).getBitmap() : null;

        if (bitmap == null) {
            // Last resort is the bundled drawable; requireNonNull throws if it can't be loaded.
            bitmap = ((BitmapDrawable) Objects.requireNonNull(context.getDrawable(WallpaperResources.wallpaper))).getBitmap();
        }

        // Reached only when the saved file couldn't be used; clearing the saved path makes later
        // calls skip straight to the fallbacks.
        WallpaperEffectUtils.setWallpaperPath(context, "");

        return bitmap;
    }

    public String getEffectPath() {
        SharedPreferences settings = context.getSharedPreferences("wall_finger.spf", 0);
        String effectPath = settings.getString("effect_path", "");
        // "0" is returned unchanged, without checking or installing anything.
        if ("0".equals(effectPath)) {
            return effectPath;
        }

        if (WallpaperEffectUtils.isValidEffectDir(effectPath)) {
            // 存在为有效资源
            return effectPath;
        }

        // 初始默认资源安装
        String effectUrl = WallpaperFiles.extractEffectFile(context);

        if (!TextUtils.isEmpty(effectUrl)) {
            // Saving the installed path lets the next call return it from the valid-directory
            // check.
            WallpaperEffectUtils.setEffectPath(context, effectUrl);
        } else {
            effectUrl = "";
        }

        return effectUrl;
    }
}
