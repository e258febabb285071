/*
 * Lets a task release each item it owns, given a context.
 */
package com.beldalin.ad.view;

import android.content.Context;

/** An ad item that a task hands back; it frees what it holds in destroy. */
public interface AdItem {
    void destroy(Context context);
}
