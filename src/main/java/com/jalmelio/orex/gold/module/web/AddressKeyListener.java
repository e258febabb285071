/*
 * Handles keys in the address field. On key-down of Enter or the search key it runs the typed text
 * through AddressBar.formatUrl, loads the result in the attached web view, hides the keyboard and
 * ends editing.
 */
package com.jalmelio.orex.gold.module.web;

import android.view.KeyEvent;
import android.view.View;

import com.jalmelio.orex.gold.AndroidUtils;

public class AddressKeyListener implements View.OnKeyListener {
    public final AddressBar addressBar;

    public AddressKeyListener(AddressBar addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
                if (addressBar.webView != null) {
                    addressBar.webView.loadUrl(AddressBar.formatUrl(addressBar, addressBar.inputField.getText().toString()));
                }
                AndroidUtils.hideSoftInput(addressBar.context, addressBar.inputField);
                addressBar.editing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false lets the field still process the key itself.
        return false;
    }
}
