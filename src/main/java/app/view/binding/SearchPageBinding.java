/*
 * Collects twelve views of a search screen: back, clear and voice image views, a search
 * ShapeTextView, two text inputs, header and bottom sections, a head bar container, a progress bar
 * and a content frame, plus a frame root. Each reference is set once in the constructor, and
 * getRoot returns the frame root for attaching the screen.
 */
package app.view.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.nb.finger.magic.view.HeadBarContainer;
import com.zeus.comm.widgets.ShapeTextView;

public final class SearchPageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView clearButton;

    @NonNull
    public final ShapeTextView searchButton;

    @NonNull
    public final EditText keywordInput;

    @NonNull
    public final ImageView voiceButton;

    @NonNull
    public final EditText titleInput;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final HeadBarContainer headBar;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final FrameLayout contentContainer;

    /**
     * Several arguments share a type and are told apart only by position. The ImageViews come as
     * back, clear, then voice; the EditTexts as keyword then title; the RelativeLayouts as header
     * then bottom; the FrameLayouts as root first and content last. Swapping any same-typed pair
     * still compiles but binds the wrong view.
     */
    public SearchPageBinding(@NonNull FrameLayout rootLayout,
                             @NonNull ImageView backButton,
                             @NonNull ImageView clearButton,
                             @NonNull ShapeTextView searchButton,
                             @NonNull EditText keywordInput,
                             @NonNull ImageView voiceButton,
                             @NonNull EditText titleInput,
                             @NonNull RelativeLayout headerLayout,
                             @NonNull RelativeLayout bottomLayout,
                             @NonNull HeadBarContainer headBarContainer,
                             @NonNull ProgressBar loadingBar,
                             @NonNull FrameLayout contentContainer) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.searchButton = searchButton;
        this.keywordInput = keywordInput;
        this.voiceButton = voiceButton;
        this.titleInput = titleInput;
        this.headerLayout = headerLayout;
        this.bottomLayout = bottomLayout;
        // The parameter headBarContainer is stored under the shorter field name headBar.
        this.headBar = headBarContainer;
        this.loadingBar = loadingBar;
        this.contentContainer = contentContainer;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
