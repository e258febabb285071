/*
 * Holds fixed references to three views of one inflated layout so callers reach them without
 * lookups: an outer frame, a content frame and a FitSystemWindowFrameLayout. The constructor only
 * stores what it is given.
 */
package app.view.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zeus.comm.view.FitSystemWindowFrameLayout;

public final class FitWindowBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final FitSystemWindowFrameLayout windowLayout;

    public FitWindowBinding(@NonNull FrameLayout rootLayout,
                            @NonNull FrameLayout contentContainer,
                            @NonNull FitSystemWindowFrameLayout windowLayout) {
        this.rootLayout = rootLayout;
        this.contentContainer = contentContainer;
        this.windowLayout = windowLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns rootLayout. The other two fields are never returned here and are read directly.
        return rootLayout;
    }
}
