/*
 * Coordinates the charging screen: a progress gauge, three stage tiles and a description line.
 * initAndStart subscribes to BatteryTipModel, binds the children and starts the gauge sweep unless
 * full. update handles two sources. BatteryStatusModel notifications choose which tile spins and
 * which show complete, and publish a title through BatteryTipModel. BatteryTipModel notifications
 * write that model's title or description into desText. The last battery level is kept in a static
 * field that refreshStatusMessage reads.
 */
package com.jalmelio.orex.orig.s.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.orex.R;
import com.jalmelio.orex.orig.battery.saver.BatteryStatusModel;
import com.jalmelio.orex.orig.battery.saver.BatteryTipModel;
import com.beldalin.operob.o.Olog;

import java.util.Observable;
import java.util.Observer;

public class ProgressStatusView extends RelativeLayout implements Observer {
    public static String className = ProgressStatusView.class.getName();
    public static BatteryStatusModel.PercentLevel batteryLevel;
    public ProgressView progressView;
    public ProgressFastStatusView fastView;
    public ProgressNormalStatusView normalView;
    public ProgressSlowStatusView slowView;
    public TextView desText;
    /**
     * Stays false until a battery update assigns it, so initAndStart before any update always
     * starts the sweep.
     */
    public boolean full = false;

    public ProgressStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        desText = (TextView) findViewById(R.id.tv_battery_des);
        progressView = (ProgressView) findViewById(R.id.layout_battery_wave);
        progressView.initViews();
        fastView = (ProgressFastStatusView) findViewById(R.id.battery_progress_base_layout_fast);
        normalView = (ProgressNormalStatusView) findViewById(R.id.battery_progress_base_layout_normal);
        slowView = (ProgressSlowStatusView) findViewById(R.id.battery_progress_base_layout_slow);
    }

    public void initAndStart() {
        // This view subscribes only to BatteryTipModel here; the BatteryStatusModel branch of
        // update runs only if the view is registered with such a model by other code.
        BatteryTipModel.getInstance().addObserver(this);
        initViews();
        if (!full) {
            progressView.startMoveAnimation();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof BatteryStatusModel) {
            BatteryStatusModel batteryStatusModel = (BatteryStatusModel) observable;
            batteryLevel = batteryStatusModel.getStatus();
            // Each level advances the stages. Under 80 only the fast tile spins. Under 100 fast is
            // complete and normal spins. At 100 fast and normal are complete and slow spins.
            // Titles go to BatteryTipModel, not to desText directly.
            if (batteryLevel == BatteryStatusModel.PercentLevel.BATTERY_PERCENT_UNDER_80) {
                fastView.setViewStatus(true);
                Olog.privateLog("batterycharge", "process status view----->小于80");
                BatteryTipModel.getInstance().setTitle(getResources().getString(R.string.b_battery_time_des_none));
            } else if (batteryLevel == BatteryStatusModel.PercentLevel.BATTERY_PERCENT_UNDER_100) {
                fastView.setViewStatus(false);
                fastView.showCompleteView();
                normalView.setViewStatus(true);
                Olog.privateLog("batterycharge", "process status view----->小于100");
                BatteryTipModel.getInstance().setTitle(getResources().getString(R.string.b_battery_time_des_none));
            } else if (batteryLevel == BatteryStatusModel.PercentLevel.BATTERY_PERCENT_EQUAL_100) {
                fastView.showCompleteView();
                normalView.showCompleteView();
                normalView.setViewStatus(false);
                slowView.setViewStatus(true);
                Olog.privateLog("batterycharge", "process status view----->充满");
                //充满时 涓流
                BatteryTipModel.getInstance().setTitle(getResources().getString(R.string.b_battery_time_des_slow));
            }
            // full is taken from isCharging() after the level branch, so when it is true its title
            // and all-complete state override whatever the level chose.
            full = batteryStatusModel.isCharging();
            if (full) {
                BatteryTipModel.getInstance().setTitle(getResources().getString(R.string.b_battery_time_des_full));
                slowView.setViewStatus(false);
                slowView.showCompleteView();

                fastView.showCompleteView();
                normalView.showCompleteView();
            }
        } else if (observable instanceof BatteryTipModel) {
            Olog.privateLog("batterycharge", "process status view----->");
            final BatteryTipModel batteryTipModel = (BatteryTipModel) observable;
            // Any text type other than BATTERY_DES_TEXT shows the description instead of the
            // title.
            if (batteryTipModel.getTextType() == BatteryTipModel.TextType.BATTERY_DES_TEXT) {
                desText.setText(batteryTipModel.getTitle());
            } else {
                desText.setText(batteryTipModel.getDescription());
            }
        }
    }
}
