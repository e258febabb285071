/*
 * Converts dp to pixels and reads the screen size, always from the system Resources display
 * metrics rather than an activity's, so no Context is needed.
 */
package app.util.android.screen;

import android.content.res.Resources;

/** Sizes on the device's screen, from the system display metrics. */
public class ScreenUtils {
    /**
     * The int is widened to a float, so it rounds the same way dp2px does.
     */
    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    /** Rounds to the nearest pixel: 76dp at density 2 gives 152px. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
