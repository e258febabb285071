/*
 * Pairs the relative root of a small icon bar layout with its single image view, and getRoot
 * returns that root. RefreshListBinding keeps an instance of this class for an included layout.
 */
package app.view.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IconBarBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    public IconBarBinding(@NonNull RelativeLayout rootLayout,
                          @NonNull ImageView iconView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
