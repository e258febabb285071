/*
 * Pairs a constraint root with a ShapeTextView action button, both set once by the constructor,
 * and getRoot returns the root. TabPageBinding holds one of these as buttonBar for an included
 * layout.
 */
package app.view.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zeus.comm.widgets.ShapeTextView;

public final class ShapeButtonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ShapeTextView actionButton;


    public ShapeButtonBinding(@NonNull ConstraintLayout rootLayout, @NonNull ShapeTextView actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

}
