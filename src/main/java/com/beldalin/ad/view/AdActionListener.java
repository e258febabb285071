/*
 * Implementers supply only a and l. The three default methods forward to them, so a caller using
 * either name reaches the same implementation.
 */
package com.beldalin.ad.view;

/**
 * Receives ad actions (a) and takes a listener to pass them on to (l). Some callers use the longer
 * names, which lead to the same two methods.
 */
public interface AdActionListener {
    void a(AdAction action);

    void l(AdActionListener listener);

    default void onAction(AdAction action) {
        a(action);
    }

    default void onAdAction(AdAction action) {
        a(action);
    }

    default void setSubActionListener(AdActionListener listener) {
        l(listener);
    }
}
