package com.beldalin.ad.view;

/**
 * Receives ad actions (a) and takes a listener to pass them on to (l). Some callers use the longer
 * names, which lead to the same two methods.
 */
public interface AL {
    void a(A action);

    void l(AL listener);

    default void onAction(A action) {
        a(action);
    }

    default void onAdAction(A action) {
        a(action);
    }

    default void setSubActionListener(AL listener) {
        l(listener);
    }
}
