package common.util;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.widget.Toast;

import com.nb.wpfinger.core.MagicWallpaperService;

/** Small helpers that screens share. */
public class FragmentLookup {

    /** True when the live wallpaper in use is this app's MagicWallpaperService. */
    public static boolean isWallpaperActive(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getPackageName().equals(context.getPackageName())
                && MagicWallpaperService.class.getName().equals(info.getServiceName());
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
