package com.jalmelio.orex.gold.module.web;

import android.view.MotionEvent;
import android.view.View;

/**
 * On finger lift, editing starts unless the field already has focus. False is returned so the
 * EditText still handles the touch for cursor and selection.
 */
public class AddressTouchListener implements View.OnTouchListener {
    public final AddressBar addressBar;

    public AddressTouchListener(AddressBar addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(addressBar.inputField == null){
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !addressBar.inputField.hasFocus()) {
            AddressBar.startEditing(addressBar);
            addressBar.editing = true;
        }
        return false;
    }
}
