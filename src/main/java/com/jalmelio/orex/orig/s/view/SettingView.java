/*
 * Settings panel with an icon, a popup layout with an arrow, and screen-off and screen-on entries.
 * initViews binds them and routes clicks on the icon and both entries to one shared
 * SettingViewClickListener, which reaches the fields through the static getters. Nothing in this
 * class calls initViews, so the fields stay null until the owner does.
 */
package com.jalmelio.orex.orig.s.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.orex.R;

public class SettingView extends RelativeLayout {
    public static String className = SettingView.class.getName();
    public ImageView iconView, arrowView;
    public LinearLayout settingLayout;
    public TextView screenOffView, screenOnView;

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ImageView getIconView(SettingView instance) {
        return instance.iconView;
    }

    public static LinearLayout getSettingLayout(SettingView instance) {
        return instance.settingLayout;
    }

    public static ImageView getArrowView(SettingView instance) {
        return instance.arrowView;
    }

    public static TextView getScreenOffView(SettingView instance) {
        return instance.screenOffView;
    }

    public static TextView getScreenOnView(SettingView instance) {
        return instance.screenOnView;
    }

    /**
     * Created with this during construction, before any view is bound, so the fields the listener
     * can read stay null until initViews runs.
     */
    public OnClickListener clickListener = new SettingViewClickListener(this);

    public void initViews() {
        iconView = (ImageView) findViewById(R.id.ib_setting_icon);
        iconView.setOnClickListener(clickListener);
        arrowView = (ImageView) findViewById(R.id.sanjiao);
        settingLayout = (LinearLayout) findViewById(R.id.setting_layout);
        screenOffView = (TextView) findViewById(R.id.screen_off);
        screenOffView.setOnClickListener(clickListener);
        screenOnView = (TextView) findViewById(R.id.screen_on);
        screenOnView.setOnClickListener(clickListener);
    }
}
