/*
 * The contract an item view follows: hand out the Android view, bind an entity, take listeners,
 * and release itself on destroy.
 */
package com.beldalin.ad.view;

import android.view.View;

/** A view that shows one ad item. */
public interface AdItemView {
    View getView();

    void refreshView(AdEntity data);

    void setActionListener(AdActionListener listener);

    void setSubActionListener(AdActionListener listener);

    void destroy();
}
