/*
 * Static helpers for the wall_finger.spf preferences (the effect switch and four stored paths),
 * checks for effect folders, and the folders where wallpapers and effects are stored. Every folder
 * getter creates its folder if it is missing before returning it.
 */
package app.host.wallpaper.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/** The wallpaper and effect prefs (file wall_finger.spf) and the folders that hold their files. */
public class WallpaperEffectUtils {
    public static final String PREFS = "wall_finger.spf";

    /** False for null, "" and "0" (no effect); true for a folder holding config.json and effect.png. */
    public static boolean isValidEffectDir(String path) {
        // "0" is stored to mean no effect and is rejected the same way as an empty path.
        if (TextUtils.isEmpty(path) || "0".equals(path)) return false;
        // Both files must exist as regular files; a folder with either one missing counts as
        // invalid.
        return new File(path, "config.json").isFile() && new File(path, "effect.png").isFile();
    }

    public static void setEffectOpen(Context context, boolean open) {
        // apply writes the change to disk asynchronously; reads in this process see the new value
        // at once.
        prefs(context).edit().putBoolean("effect_open", open).apply();
    }

    /** The settings switch: whether the wallpaper shows its effect (on unless turned off). */
    public static boolean isEffectOpen(Context context) {
        // When the key has never been written, the answer is true.
        return prefs(context).getBoolean("effect_open", true);
    }

    public static void setEffectPath(Context context, String path) {
        putString(context, "effect_path", path);
    }

    public static void setWallpaperPath(Context context, String path) {
        putString(context, "wallpaper_path", path);
    }

    public static void setWallpaperPreviewPath(Context context, String path) {
        putString(context, "wallpaper_preview_path", path);
    }

    public static void setEffectPreviewPath(Context context, String path) {
        putString(context, "effect_preview_path", path);
    }

    public static File getWallpaperDir(Context context) {
        // Internal app storage; the result of mkdirs is not checked.
        return dir(new File(context.getFilesDir(), "wallpaper"));
    }

    public static File getEffectDir(Context context) {
        return dir(new File(context.getFilesDir(), "effect"));
    }

    /** Downloaded effects, kept on external storage so that they outlive a reinstall. */
    public static File getExternalEffectDir() {
        // The path is under the shared external storage root, not in the app's private files
        // folder.
        return dir(new File(Environment.getExternalStorageDirectory(), "MagicFinger/effect"));
    }

    /** The image loader for the context's images (Glide's request manager). */
    public static RequestManager getEffectConfig(Context context) {
        return Glide.with(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A null value removes the key. */
    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        (value == null ? editor.remove(key) : editor.putString(key, value)).apply();
    }

    private static File dir(File dir) {
        dir.mkdirs();
        return dir;
    }
}
