/*
 * Holds a preview layout's relative root, a content frame and two image views, all fixed at
 * construction, and getRoot returns the relative root.
 */
package app.view.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PreviewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    /**
     * firstImage and secondImage share a type, so which view counts as first depends only on
     * argument position. The third argument becomes firstImage and the fourth becomes secondImage.
     */
    public PreviewBinding(@NonNull RelativeLayout rootLayout,
                          @NonNull FrameLayout contentContainer,
                          @NonNull ImageView firstImage,
                          @NonNull ImageView secondImage) {
        this.rootLayout = rootLayout;
        this.contentContainer = contentContainer;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
