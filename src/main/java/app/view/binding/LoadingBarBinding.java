/*
 * Exposes the five views of a loading bar layout: an icon, a message text, a progress bar and a
 * ShapeTextView retry button, all held alongside a linear root. The constructor stores them once,
 * and getRoot returns the linear root.
 */
package app.view.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zeus.comm.widgets.ShapeTextView;

public final class LoadingBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final ShapeTextView retryButton;

    public LoadingBarBinding(@NonNull LinearLayout rootLayout,
                             @NonNull ImageView iconView,
                             @NonNull TextView messageText,
                             @NonNull ProgressBar loadingBar,
                             @NonNull ShapeTextView retryButton) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.messageText = messageText;
        this.loadingBar = loadingBar;
        this.retryButton = retryButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
