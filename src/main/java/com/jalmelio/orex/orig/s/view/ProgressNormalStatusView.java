/*
 * Normal-charging stage tile, built like the fast tile: normal-charge icons and label over the
 * shared base layout, and a static description image. On touch it shows only its own description
 * and sends the normal-button action to BatteryTipModel.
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

public class ProgressNormalStatusView extends ProgressBaseStatusView {
    public static String className = ProgressBaseStatusView.class.getName();
    public static ImageView normalDesView;

    public ProgressNormalStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        super.initViews();
        initStatusViews();
    }

    public void initStatusViews() {
        // The id is the one the other tiles use, but the lookup runs inside this tile's own
        // inflated copy, so each tile gets a distinct image. If several normal tiles exist, the
        // static field keeps the last one constructed.
        normalDesView = (ImageView) findViewById(R.id.iv_battery_fast_des);
        fastView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_battery_normal));
        runView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_battery_normal_ing));
        statusText.setText(getResources().getString(R.string.b_battery_status_normal_text));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        ProgressFastStatusView.fastDesView.setVisibility(View.INVISIBLE);
        ProgressSlowStatusView.slowDesView.setVisibility(View.INVISIBLE);
        normalDesView.setVisibility(View.VISIBLE);
        BatteryTipModel.getInstance().setAction(BatteryTipModel.ActionType.BATTERY_NORMAL_BUTTON_ACTION);
        return true;
    }

    public ProgressNormalStatusView(Context context) {
        super(context);
    }
}
