/*
 * Shows the current time and date and keeps them current. Construction registers a TimeReceiver
 * for minute ticks, clock changes and time-zone changes, and subscribes this view to the shared
 * DateModel; update then rewrites both text views from the model. refreshTimeViews must run before
 * any update, because it is what binds timeView and dateView. unregisterTimeReceiver must be
 * called once to undo both registrations.
 */
package com.jalmelio.orex.orig.s.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.orex.R;
import com.jalmelio.orex.orig.battery.saver.DateModel;
import com.jalmelio.orex.orig.battery.saver.TimeReceiver;

import java.util.Observable;
import java.util.Observer;

/**
 * 时间显示部分
 */

public class BatteryChargeTimeView extends RelativeLayout implements Observer {
    public static String className = BatteryChargeTimeView.class.getName();
    public TextView timeView, dateView;
    public String timeText, dateText;
    public Context context;
    public TimeReceiver timeReceiver;

    public BatteryChargeTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        registerTimeReceiver();
        DateModel.getInstance().addObserver(this);
    }

    private void registerTimeReceiver() {
        timeReceiver = new TimeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Registered on the stored context, so that same context must later unregister it;
        // ACTION_TIME_TICK is only delivered to receivers registered in code like this.
        context.registerReceiver(timeReceiver, filter);
    }

    public void refreshTimeViews() {
        timeView = (TextView) findViewById(R.id.time_textview);
        dateView = (TextView) findViewById(R.id.date_textview);
        dateView.setText(DateModel.getInstance().getCurrentDateText());
        timeView.setText(DateModel.getInstance().getCurrentTime(context));
    }

    public void unregisterTimeReceiver() {
        context.unregisterReceiver(timeReceiver);
        DateModel.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object obj) {
        timeText = ((DateModel) observable).formatTime(getContext());
        dateText = ((DateModel) observable).getDateWithWeekday();
        timeView.setText(timeText);
        dateView.setText(dateText);
    }
}
