package com.beldalin.ad.view;

import android.view.View;

/** A view that shows one ad item. */
public interface BVH {
    View getView();

    void refreshView(BE data);

    void setActionListener(AL listener);

    void setSubActionListener(AL listener);

    void destroy();
}
