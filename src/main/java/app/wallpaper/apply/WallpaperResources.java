/*
 * Holds the drawable resource id that both wallpaper helpers load as the bundled fallback
 * wallpaper.
 */
package app.wallpaper.apply;

public final class WallpaperResources {
    public static final int wallpaper = 2131492865;
}
