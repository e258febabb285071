/*
 * Base tile for one charging stage, shared by the fast, normal and slow subclasses. The attrs
 * constructor inflates a common layout into the tile, binds its images and label, and builds an
 * endless rotation; subclasses then swap in their own icons. setViewStatus starts or stops the
 * spinner, and showCompleteView swaps the stage icon for the complete image. Each touch restarts a
 * four-second timer, after which ProgressResetRunnable clears the stage descriptions through
 * refreshStatusMessage.
 */
package com.jalmelio.orex.orig.s.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.orex.R;
import com.jalmelio.orex.orig.battery.saver.BatteryRotateInterpolator;
import com.jalmelio.orex.orig.battery.saver.BatteryStatusModel;
import com.jalmelio.orex.orig.battery.saver.BatteryTipModel;
import com.beldalin.operob.o.Olog;

public class ProgressBaseStatusView extends RelativeLayout {

    public static String className = ProgressBaseStatusView.class.getName();
    /**
     * Static and shared, so every tile schedules and cancels the same reset runnable.
     */
    public static Runnable resetRunnable = new ProgressResetRunnable();
    public View baseView;
    public ImageView fastRotateView;
    public ImageView fastView;
    public ImageView completeView;
    public ImageView runView;
    public TextView statusText;
    public RotateAnimation rotateAnimation;

    public ProgressBaseStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews is overridable and is called here from the superclass constructor, so a
        // subclass's override runs before that subclass's own constructor body and field
        // assignments.
        initViews();
        initRotateAnimation();
    }

    /**
     * Static because the description images it hides are static fields of the subclasses. It reads
     * the level last stored by ProgressStatusView.update and leaves the title unchanged while that
     * level is still null; the under-80 and under-100 levels get the same title.
     */
    public static void refreshStatusMessage() {
        ProgressNormalStatusView.normalDesView.setVisibility(View.INVISIBLE);
        ProgressSlowStatusView.slowDesView.setVisibility(View.INVISIBLE);
        ProgressFastStatusView.fastDesView.setVisibility(View.INVISIBLE);
        if (ProgressStatusView.batteryLevel != null) {
            if (ProgressStatusView.batteryLevel == BatteryStatusModel.PercentLevel.BATTERY_PERCENT_UNDER_80) {
                BatteryTipModel.getInstance().setTitle("正在充电中....");
            } else if (ProgressStatusView.batteryLevel == BatteryStatusModel.PercentLevel.BATTERY_PERCENT_UNDER_100) {
                BatteryTipModel.getInstance().setTitle("正在充电中....");
            } else if (ProgressStatusView.batteryLevel == BatteryStatusModel.PercentLevel.BATTERY_PERCENT_EQUAL_100) {
                BatteryTipModel.getInstance().setTitle("已充满，电池涓流保养中");
            }
        }
    }

    private void initRotateAnimation() {
        // Spins from 0 to 359 degrees around the view's centre; a repeat count of -1 is
        // Animation.INFINITE, so it runs until cleared.
        rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new BatteryRotateInterpolator());
        rotateAnimation.setDuration(1800);        //设置动画持续时间
        rotateAnimation.setRepeatCount(-1);
    }

    public void initViews() {

        // Inflating with this as root attaches the layout to the tile, so later findViewById calls
        // on the tile find these children.
        baseView = LayoutInflater.from(getContext()).inflate(R.layout.o_battery_status_base_view, this);
        fastRotateView = (ImageView) baseView.findViewById(R.id.iv_battery_fast_rotate);

        fastView = (ImageView) baseView.findViewById(R.id.iv_battery_fast);
        completeView = (ImageView) baseView.findViewById(R.id.battery_base_view_complete);
        runView = (ImageView) baseView.findViewById(R.id.iv_battery_base_run_view);
        statusText = (TextView) baseView.findViewById(R.id.tv_battery_base);
    }


    public void showCompleteView() {
        // Nothing in this class hides completeView again or shows fastView again.
        completeView.setVisibility(View.VISIBLE);

        fastView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Olog.privateLog("batterycharge", "progress base status view----->on touch event");
        // Remove-then-post restarts the countdown, so the reset runs only 4000 ms after the last
        // touch.
        getHandler().removeCallbacks(resetRunnable);
        getHandler().postDelayed(resetRunnable, 4000);
        return super.onTouchEvent(event);
    }

    public void setBatteryRotate(boolean display) {
        Olog.privateLog("batterycharge", "progress base status view----->set battery rotate");
        if (display) {
            fastRotateView.setVisibility(View.VISIBLE);
            fastRotateView.startAnimation(rotateAnimation);
            statusText.setTextColor(getResources().getColor(R.color.b_white));
        } else {
            fastRotateView.clearAnimation();
            fastRotateView.setVisibility(View.GONE);
            rotateAnimation.cancel();
            statusText.setTextColor(getResources().getColor(R.color.b_v2_setting_item_title_des));
        }
    }

    public void setViewStatus(boolean full) {
        setBatteryRotate(full);
    }

    /**
     * This constructor skips initViews and initRotateAnimation, so every view field and
     * rotateAnimation stay null.
     */
    public ProgressBaseStatusView(Context context) {
        super(context);
    }
}
