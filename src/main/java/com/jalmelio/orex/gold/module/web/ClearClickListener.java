/*
 * Empties the address field when the clear icon is tapped; the editing state and the loaded page
 * stay as they are.
 */
package com.jalmelio.orex.gold.module.web;

import android.view.View;

public class ClearClickListener implements View.OnClickListener {
    public final AddressBar addressBar;

    public ClearClickListener(AddressBar addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public void onClick(View v) {
        addressBar.inputField.setText("");
    }
}
