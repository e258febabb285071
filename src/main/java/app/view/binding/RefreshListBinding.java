/*
 * Binds a refreshable list screen: a linear root, a head bar container, a PageDataLoadStateLayout,
 * a RecyclerView, a SwipeRefreshLayout, and an IconBarBinding for an included layout. The included
 * layout's views are reached through headerBinding. getRoot returns the linear root, not the
 * header's root.
 */
package app.view.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.nb.finger.magic.view.HeadBarContainer;
import com.nb.finger.magic.view.PageDataLoadStateLayout;

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /** Included icon bar layout. */
    @NonNull
    public final IconBarBinding headerBinding;

    @NonNull
    public final HeadBarContainer headBar;

    @NonNull
    public final PageDataLoadStateLayout loadStateLayout;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * The second argument is an already built IconBarBinding, so the included layout must be bound
     * before this constructor runs. Its parameter name differs from the field it fills,
     * headerBinding.
     */
    public RefreshListBinding(@NonNull LinearLayout rootLayout,
                              @NonNull IconBarBinding iconBarBinding,
                              @NonNull HeadBarContainer headBarContainer,
                              @NonNull PageDataLoadStateLayout loadStateLayout,
                              @NonNull RecyclerView listView,
                              @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.headerBinding = iconBarBinding;
        this.headBar = headBarContainer;
        this.loadStateLayout = loadStateLayout;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
