/*
 * Handles clicks inside SettingView, matching the clicked view by identity against SettingView's
 * getters. The icon toggles the settings panel and its arrow together. The screen-off and
 * screen-on entries hide both and store false or true through GoldPrefs.writeUesFlag.
 */
package com.jalmelio.orex.orig.s.view;

import android.view.View;

import com.jalmelio.orex.gold.GoldPrefs;

public class SettingViewClickListener implements View.OnClickListener {
    public final SettingView settingView;

    public SettingViewClickListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View view) {
        if (view == SettingView.getIconView(this.settingView)) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE. Both views are hidden only when both are
            // visible. If either is hidden, for example the panel shown and the arrow invisible,
            // the click shows both.
            if (SettingView.getSettingLayout(this.settingView).getVisibility() == 0 && SettingView.getArrowView(this.settingView).getVisibility() == 0) {
                SettingView.getSettingLayout(this.settingView).setVisibility(4);
                SettingView.getArrowView(this.settingView).setVisibility(4);
                return;
            }
            SettingView.getSettingLayout(this.settingView).setVisibility(0);
            SettingView.getArrowView(this.settingView).setVisibility(0);
        } else if (view == SettingView.getScreenOffView(this.settingView)) {
            SettingView.getSettingLayout(this.settingView).setVisibility(4);
            SettingView.getArrowView(this.settingView).setVisibility(4);
            // A click on any view other than these three does nothing.
            GoldPrefs.writeUesFlag(view.getContext(), false);
        } else if (view == SettingView.getScreenOnView(this.settingView)) {
            SettingView.getSettingLayout(this.settingView).setVisibility(4);
            SettingView.getArrowView(this.settingView).setVisibility(4);
            GoldPrefs.writeUesFlag(view.getContext(), true);
        }
    }
}
