/*
 * Gathers nine views of a header panel layout into public final fields: a linear root, five
 * relative sections, a check box, a title text view and a head-bar container. The constructor
 * fills each field once from its argument, and getRoot returns the linear root for attaching the
 * panel.
 */
package app.view.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.nb.finger.magic.view.HeadBarContainer;

public final class HeadBarPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final CheckBox selectBox;

    @NonNull
    public final RelativeLayout middleLayout;

    @NonNull
    public final HeadBarContainer headBar;

    @NonNull
    public final RelativeLayout leftLayout;

    @NonNull
    public final RelativeLayout rightLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout bottomLayout;


    /**
     * Five arguments share the RelativeLayout type, so their order is the only thing tying each to
     * its field. Once the other types are skipped, the order is top, middle, left, right, bottom,
     * and swapping two of them still compiles.
     */
    public HeadBarPanelBinding(@NonNull LinearLayout rootLayout,
                               @NonNull RelativeLayout headTopLayout,
                               @NonNull CheckBox selectBox,
                               @NonNull RelativeLayout headMiddLayout,
                               @NonNull HeadBarContainer headBar,
                               @NonNull RelativeLayout headLeftLayout,
                               @NonNull RelativeLayout headRightLayout,
                               @NonNull TextView titleText,
                               @NonNull RelativeLayout headBottomLayout) {
        // Parameter names carry a head prefix that the fields drop, so headTopLayout lands in
        // topLayout, and likewise for the other four sections.
        this.rootLayout = rootLayout;
        this.topLayout = headTopLayout;
        this.selectBox = selectBox;
        this.middleLayout = headMiddLayout;
        this.headBar = headBar;
        this.leftLayout = headLeftLayout;
        this.rightLayout = headRightLayout;
        this.titleText = titleText;
        this.bottomLayout = headBottomLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
