/*
 * Binds the ten views of a list row: a constraint root, avatar and arrow images, a tag, a check
 * box, a content frame and four text views. Each field is assigned once in the constructor and
 * never changes, so a holder that keeps this object reaches the same view instances for as long as
 * it keeps it. getRoot returns the constraint root.
 */
package app.view.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zeus.comm.widgets.ShapeTextView;

public final class ListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ShapeTextView tagView;

    @NonNull
    public final CheckBox selectBox;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView arrowIcon;

    /**
     * Four TextView arguments come in a row (title, subtitle, time, status), and nothing but
     * position maps them to fields, so reordering the call compiles yet fills the wrong text
     * views. The two ImageView arguments sit at the ends, avatar first and arrow last.
     */
    public ListItemBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull ImageView avatarView,
                           @NonNull ShapeTextView tagView,
                           @NonNull CheckBox selectBox,
                           @NonNull FrameLayout contentContainer,
                           @NonNull TextView titleText,
                           @NonNull TextView subtitleText,
                           @NonNull TextView timeText,
                           @NonNull TextView statusText,
                           @NonNull ImageView arrowIcon) {
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.tagView = tagView;
        this.selectBox = selectBox;
        this.contentContainer = contentContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.arrowIcon = arrowIcon;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
