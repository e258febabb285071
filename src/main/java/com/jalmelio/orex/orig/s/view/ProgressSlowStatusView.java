/*
 * Slow-charging stage tile: it fills the shared base layout with slow-charge icons and label and
 * exposes its description image statically. On touch it hides the other two descriptions, shows
 * its own and sends the slow-button action to BatteryTipModel.
 */
package com.jalmelio.orex.orig.s.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalmelio.orex.R;
import com.jalmelio.orex.orig.battery.saver.BatteryTipModel;

public class ProgressSlowStatusView extends ProgressBaseStatusView {
    public static String className = ProgressBaseStatusView.class.getName();
    public static ImageView slowDesView;

    public ProgressSlowStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        super.initViews();
        initStatusViews();
    }

    public void initStatusViews() {
        slowDesView = (ImageView) findViewById(R.id.iv_battery_fast_des);
        fastView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_battery_slow));
        runView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_battery_slow_ing));
        statusText.setText(getResources().getString(R.string.b_battery_status_slow_text));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called first so the four-second reset timer restarts before the descriptions change. The
        // visibility calls below need the other tiles' static images already set, so those tiles
        // must have been constructed.
        super.onTouchEvent(event);
        ProgressNormalStatusView.normalDesView.setVisibility(View.INVISIBLE);
        ProgressFastStatusView.fastDesView.setVisibility(View.INVISIBLE);
        slowDesView.setVisibility(View.VISIBLE);
        BatteryTipModel.getInstance().setAction(BatteryTipModel.ActionType.BATTERY_SLOW_BUTTON_ACTION);
        return true;
    }

    public ProgressSlowStatusView(Context context) {
        super(context);
    }
}
