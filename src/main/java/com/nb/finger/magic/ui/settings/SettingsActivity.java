/*
 * Runs the settings screen: it inflates the layout, checks that each required view exists, and
 * wraps them in a HeadBarPanelBinding. The effect switch is read from and written to a content
 * provider through call() with the method "effect_open" on the path_data_share URI. Each change is
 * also sent as an analytics event. Other rows open the policy web pages or the feedback screen,
 * and the footer text shows the installed version name.
 */
package com.nb.finger.magic.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.finger.main.core.common.base.activity.BaseActivity;
import app.view.binding.HeadBarPanelBinding;

import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.feedback.FeedbackActivity;
import com.nb.finger.magic.ui.web.WebActivity;
import com.nb.finger.magic.view.HeadBarContainer;
import com.nb.wpfinger.core.MagicProvider;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置页
 */
public class SettingsActivity extends BaseActivity {
    public static final String TAG = SettingsActivity.class.getSimpleName();
    public HeadBarPanelBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        View contentView = getLayoutInflater().inflate(R.layout.settings_activity, null, false);

        // Each lookup fails fast with a NullPointerException naming the missing view, so a layout
        // change surfaces at start-up rather than as a later null dereference.
        RelativeLayout feedback = (RelativeLayout) contentView.findViewById(R.id.feedback);
        if (feedback == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("feedback"));
        }
        CheckBox fingerEffectSwitch = (CheckBox) contentView.findViewById(R.id.finger_effect_switch);
        if (fingerEffectSwitch == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("fingerEffectSwitch"));
        }
        RelativeLayout fingerEffectSwitchLayout = (RelativeLayout) contentView.findViewById(R.id.finger_effect_switch_layout);
        if (fingerEffectSwitchLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("fingerEffectSwitchLayout"));
        }
        HeadBarContainer headBarContainer = (HeadBarContainer) contentView.findViewById(R.id.head_bar_container);
        if (headBarContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("headBarContainer"));
        }
        RelativeLayout privatePolicy = (RelativeLayout) contentView.findViewById(R.id.private_policy);
        if (privatePolicy == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("privatePolicy"));
        }
        RelativeLayout serviceTerms = (RelativeLayout) contentView.findViewById(R.id.service_terms);
        if (serviceTerms == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("serviceTerms"));
        }
        TextView versionName = (TextView) contentView.findViewById(R.id.version_name);
        if (versionName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("versionName"));
        }
        RelativeLayout versionNameLayout = (RelativeLayout) contentView.findViewById(R.id.version_name_layout);
        if (versionNameLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("versionNameLayout"));
        }

        binding = new HeadBarPanelBinding((LinearLayout) contentView, feedback, fingerEffectSwitch,
                fingerEffectSwitchLayout, headBarContainer, privatePolicy, serviceTerms, versionName, versionNameLayout);
        setContentView(binding.rootLayout);

        // Tapping the row only flips the checkbox; the change listener below then stores the value
        // and logs the event.
        binding.middleLayout.setOnClickListener(v -> {
            boolean checked = binding.selectBox.isChecked();
            binding.selectBox.setChecked(!checked);
        });

        // The stored value is applied before the listener is attached, so opening the screen
        // neither writes to the provider nor logs an event.
        binding.selectBox.setChecked(isEffectOpen());
        binding.selectBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setEffectOpen(getApplication(), isChecked);
            MobclickAgent.onEvent(getApplicationContext(),"set_click_switch",isChecked ? "ON" : "OFF");
        });

        // The back icon inside the head bar follows the normal back navigation.
        View backView = binding.headBar.findViewById(R.id.back);
        backView.setOnClickListener(v -> onBackPressed());

        // These two rows open the terms and privacy policy pages in WebActivity.
        binding.rightLayout.setOnClickListener(v -> {
            WebActivity.start(this,"http://app.example/misc/?do=App.Policy.Tos");
        });
        binding.leftLayout.setOnClickListener(v -> {
            WebActivity.start(this,"http://app.example/misc/?do=App.Policy.Privacy");
        });

        binding.topLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), FeedbackActivity.class);
            startActivity(intent);
        });

        binding.bottomLayout.setOnClickListener(v->{
        });

        // 依次为 versionCode、versionName
        String[] versionInfo = new String[]{"", ""};
        String packageName = getPackageName();
        // Any exception from the package lookup is printed and swallowed, so the screen still
        // opens.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null){
                versionInfo = new String[]{String.valueOf(packageInfo.versionCode), packageInfo.versionName};
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Only the version name is shown: versionName 1.2.0 gives "v 1.2.0", and a failed lookup
        // leaves "v " followed by the empty default.
        binding.titleText.setText(String.format("v %s",versionInfo[1]));
    }

    /**
     * Calls the provider with method "effect_open" and no argument, then reads the Boolean stored
     * under the "res" key of the returned bundle.
     */
    private boolean isEffectOpen(){
        Bundle bundle = getContentResolver().call(Uri.parse("content://" + MagicProvider.getAuthority(this) + "/" + "path_data_share" + "/")
                , "effect_open", null, null);
        return (Boolean) (null != bundle ? bundle.get("res") : null);
    }

    /**
     * Sends the new state to the same provider method as the text "true" or "false", using the
     * authority for the passed context.
     */
    private void setEffectOpen(Context context,boolean open){
        Bundle bundle = context.getContentResolver().call(Uri.parse("content://" + MagicProvider.getAuthority(context) + "/" + "path_data_share" + "/")
                , "effect_open", String.valueOf(open), null);
        if(null != bundle){
            bundle.getBoolean("res");
        }
    }
}
