/*
 * Callback with a single no-argument hook that callers use to trigger a reload.
 */
package app.network;

/**
 * refresh
 */

public interface RefreshListener {
    void refresh();
}
