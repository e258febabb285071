/*
 * Static helpers for screens: a type-checked fragment lookup by tag, and checks on whether a
 * context can still show UI, a network is connected, storage may be read, and this app's
 * MagicWallpaperService is the live wallpaper. It also shows short toasts. canLoadAd combines the
 * availability and network checks.
 */
package common.util;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nb.wpfinger.core.MagicWallpaperService;

/** Small helpers that screens share. */
public class FragmentLookup {

    /** The fragment the manager holds under the tag, when it is of the class; else null. */
    public static <T> T findFragment(FragmentManager manager, Class<T> type, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        // isInstance is false for null, so a missing tag and a fragment of another class both give
        // null instead of a ClassCastException.
        return type.isInstance(fragment) ? type.cast(fragment) : null;
    }

    /** A context that may still show things: not null, and not a finishing or destroyed activity. */
    public static boolean isAvailable(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Any context that is not an activity, such as the application, always counts as
        // available.
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** An ad is worth loading while the context is available and the network is up. */
    public static boolean canLoadAd(Context context) {
        return isAvailable(context) && isNetworkAvailable(context);
    }

    public static boolean canReadStorage(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the live wallpaper in use is this app's MagicWallpaperService. */
    public static boolean isWallpaperActive(Context context) {
        // getWallpaperInfo is null while a static image wallpaper is set, so that case gives
        // false.
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // Both the package and the service class must match, so another live wallpaper from this
        // same package does not count.
        return info != null && info.getPackageName().equals(context.getPackageName())
                && MagicWallpaperService.class.getName().equals(info.getServiceName());
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
