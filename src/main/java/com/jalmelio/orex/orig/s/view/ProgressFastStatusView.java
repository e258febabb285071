/*
 * Fast-charging stage tile. It fills the shared base layout with fast-charge icons and label, and
 * publishes its description image through a static field so sibling tiles can hide it. A touch
 * shows only its own description and reports the fast-button action to BatteryTipModel.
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

public class ProgressFastStatusView extends ProgressBaseStatusView {
    public static String className = ProgressFastStatusView.class.getName();
    public static ImageView fastDesView;
    public Context context;

    public ProgressFastStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned only after the super constructor has already run initStatusViews, so context is
        // still null during that call.
        this.context = context;
    }

    @Override
    public void initViews() {
        super.initViews();
        initStatusViews();
    }

    public void initStatusViews() {
        fastDesView = (ImageView) findViewById(R.id.iv_battery_fast_des);
        fastView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_battery_fast));
        runView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_battery_fast_ing));
        statusText.setText(getResources().getString(R.string.b_battery_status_fast_text));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        ProgressNormalStatusView.normalDesView.setVisibility(View.INVISIBLE);
        ProgressSlowStatusView.slowDesView.setVisibility(View.INVISIBLE);
        // Every event of a gesture repeats this and the action report, not just the first, because
        // true is returned for all of them.
        fastDesView.setVisibility(View.VISIBLE);
        BatteryTipModel.getInstance().setAction(BatteryTipModel.ActionType.BATTERY_FAST_BUTON_ACTION);
        return true;
    }

    public ProgressFastStatusView(Context context) {
        super(context);
    }
}
