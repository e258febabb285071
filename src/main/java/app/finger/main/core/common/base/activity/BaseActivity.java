/*
 * Sets up a screen's window from four overridable answers. By default the action bar is hidden,
 * the window is not full screen, the status bar is translucent and the navigation bar is shown.
 */
package app.finger.main.core.common.base.activity;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Subclasses answer the window questions and call initWindow in
 * onCreate: the action bar shows only when hasActionBar says so.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean hasActionBar() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isTranslucentStatusBar() {
        return true;
    }

    public boolean isNavigationBarHidden() {
        return false;
    }

    public void initWindow() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so there is nothing
        // to hide.
        if (actionBar != null && !hasActionBar()) actionBar.hide();
        Window window = getWindow();
        // Flags are only added here, never cleared, so calling initWindow again after an answer
        // changes does not undo an earlier flag.
        if (isFullScreen()) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isTranslucentStatusBar()) window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isNavigationBarHidden()) {
            // With IMMERSIVE_STICKY, a swipe shows the navigation bar for a moment, and it then
            // hides again by itself.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
