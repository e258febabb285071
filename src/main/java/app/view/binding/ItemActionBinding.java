/*
 * Holds the relative root, an image view and a ShapeTextView action button of one item layout, set
 * once by the constructor, and getRoot returns the root. TabPageBinding keeps one of these as its
 * footerBar, so that included layout's views are reached through it.
 */
package app.view.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zeus.comm.widgets.ShapeTextView;

public final class ItemActionBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ShapeTextView actionButton;

    public ItemActionBinding(@NonNull RelativeLayout rootLayout,
                             @NonNull ImageView iconView,
                             @NonNull ShapeTextView actionButton) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.actionButton = actionButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
