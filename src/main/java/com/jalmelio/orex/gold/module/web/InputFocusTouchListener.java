/*
 * Set on the web view. A touch on the page while the address field has focus ends editing and is
 * consumed, so it does not reach the page; otherwise the page handles the touch.
 */
package com.jalmelio.orex.gold.module.web;

import android.view.MotionEvent;
import android.view.View;

public class InputFocusTouchListener implements View.OnTouchListener {
    public final AddressBar addressBar;

    public InputFocusTouchListener(AddressBar addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (addressBar.inputField.hasFocus()) {
            AddressBar.stopEditing(addressBar);
            return true;
        }
        return false;
    }
}
