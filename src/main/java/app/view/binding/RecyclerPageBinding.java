/*
 * Bundles a list page's frame root, its RecyclerView and a PageDataLoadStateLayout as final fields
 * set by one constructor call. getRoot returns the frame root.
 */
package app.view.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nb.finger.magic.view.PageDataLoadStateLayout;

public final class RecyclerPageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final PageDataLoadStateLayout loadStateLayout;


    /**
     * Arguments are stored in the order root, list, load-state layout, matching the field order,
     * with no checks of their own.
     */
    public RecyclerPageBinding(@NonNull FrameLayout rootLayout,
                               @NonNull RecyclerView listView,
                               @NonNull PageDataLoadStateLayout loadStateLayout) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.loadStateLayout = loadStateLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
