/*
 * Handles the title action button with the same progress thresholds as AddressBar.setProgress:
 * above 98 it reloads reloadUrl, from 6 to 98 the web view goes back, and at 5 or below nothing
 * happens.
 */
package com.jalmelio.orex.gold.module.web;

import android.view.View;

public class TitleActionListener implements View.OnClickListener {
    public final AddressBar addressBar;

    public TitleActionListener(AddressBar addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public void onClick(View v) {
        if (addressBar.webView == null) {
            return;
        }
        if (addressBar.progress > 98) {
            addressBar.webView.loadUrl(addressBar.reloadUrl);
        } else if (addressBar.progress > 5) {
            addressBar.webView.goBack();
        }
    }
}
