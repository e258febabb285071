/*
 * Static helpers for finding wallpaper and effect files. getCurrentWallpaperPath asks the app's
 * content provider for the current wallpaper path. extractEffectFile makes sure the default effect
 * is unpacked in the effect folder, unpacking the bundled asset the first time. The nested
 * listener carries WallpaperLoadTask's result back to the UI.
 */
package app.wallpaper.apply;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.host.wallpaper.core.utils.WallpaperEffectUtils;
import lib.io.StreamCopier;
import lib.io.ZipDecompressor;

import com.nb.wpfinger.core.MagicProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperFiles {
    public static String getCurrentWallpaperPath(Context context) {
        // The provider is called with method "wallpaper_path" and answers under key "res"; a null
        // bundle gives null.
        Uri shareUri = Uri.parse("content://" + MagicProvider.getAuthority(context) + "/" + "path_data_share" + "/");
        Bundle bundle = context.getContentResolver().call(shareUri, "wallpaper_path", null, null);
        return bundle != null ? (String) bundle.get("res") : null;
    }

    public static String extractEffectFile(Context context) {
        String defEffectId = "59a6a246ea504a57e6425ec1";
        try {
            File sampleFile = new File(WallpaperEffectUtils.getEffectDir(context), defEffectId);
            String sampleEffPath = sampleFile.getAbsolutePath();

            // An already unpacked, valid default effect is returned without touching the asset.
            if (WallpaperEffectUtils.isValidEffectDir(sampleEffPath)) {
                return sampleEffPath;
            }

            InputStream is = context.getAssets().open("effect/" + defEffectId + ".effect");

            // The asset is copied to "<id>.effect" in the effect folder, then unzipped into the
            // directory named by the id beside it.
            File zipFile = new File(WallpaperEffectUtils.getEffectDir(context), defEffectId + ".effect");

            FileOutputStream fos = new FileOutputStream(zipFile);
            StreamCopier.copy(is, fos, null, null, null);

            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {}
            }

            try {
                fos.close();
            } catch (IOException ignore) {}

            ZipDecompressor zeDecompressor = new ZipDecompressor();
            zeDecompressor.decompress(zipFile.getAbsolutePath(), sampleEffPath);

            return sampleEffPath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException; WallpaperHelper.getEffectPath treats the empty string
        // as failure.
        return "";
    }

    public interface OnWallpaperLoadedListener {
        /**
         * Called on the main thread; the path may be an empty string when no file could be saved.
         */
        void onWallpaperLoaded(@NonNull Drawable drawable, @NonNull String wpPath, @NonNull String wpId);
    }
}
