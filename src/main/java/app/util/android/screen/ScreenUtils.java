package app.util.android.screen;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
