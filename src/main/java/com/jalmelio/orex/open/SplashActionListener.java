/*
 * Callbacks for a splash ad: it was presented, clicked or dismissed, or it failed with an XError.
 */
package com.jalmelio.orex.open;

public interface SplashActionListener {
    void onPresented();

    void onFailed(XError error);

    void onDismiss();

    void onClicked();
}
