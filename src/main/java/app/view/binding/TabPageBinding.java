/*
 * Binds a tabbed screen with a constraint root: an icon, a title, a header section, a close icon,
 * a ZTabLayout, a ViewPager2, a confirm ShapeTextView, a head bar container, a progress bar and a
 * content frame. Two included layouts come as nested bindings, buttonBar and footerBar, and their
 * views are read through them. All fields are final and set once in the constructor, and getRoot
 * returns the constraint root.
 */
package app.view.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.nb.finger.magic.ui.finger.view.tablayout.ZTabLayout;
import com.nb.finger.magic.view.HeadBarContainer;
import com.zeus.comm.widgets.ShapeTextView;

public final class TabPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /** Included button bar layout. */
    @NonNull
    public final ShapeButtonBinding buttonBar;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ZTabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ShapeTextView confirmButton;

    /** Included footer bar layout. */
    @NonNull
    public final ItemActionBinding footerBar;

    @NonNull
    public final HeadBarContainer headBar;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final FrameLayout contentContainer;

    /**
     * Both nested bindings are passed in whole, so they must be built before this call: the second
     * argument is a ShapeButtonBinding and the tenth is an ItemActionBinding. The two ImageView
     * arguments are told apart only by position, icon third and close icon sixth.
     */
    public TabPageBinding(@NonNull ConstraintLayout rootLayout,
                          @NonNull ShapeButtonBinding shapeButtonBar,
                          @NonNull ImageView iconView,
                          @NonNull TextView titleText,
                          @NonNull RelativeLayout headerLayout,
                          @NonNull ImageView closeIcon,
                          @NonNull ZTabLayout tabLayout,
                          @NonNull ViewPager2 viewPager,
                          @NonNull ShapeTextView confirmButton,
                          @NonNull ItemActionBinding footerBar,
                          @NonNull HeadBarContainer headBarContainer,
                          @NonNull ProgressBar loadingBar,
                          @NonNull FrameLayout contentContainer) {
        this.rootLayout = rootLayout;
        // The parameter shapeButtonBar fills buttonBar, and headBarContainer further down fills
        // headBar, so call sites and fields use different names for the same views.
        this.buttonBar = shapeButtonBar;
        this.iconView = iconView;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.closeIcon = closeIcon;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.confirmButton = confirmButton;
        this.footerBar = footerBar;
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
