/*
 * Battery gauge with three parts: a fill image whose width is the percentage of a fixed 112 dp
 * track, a number or the complete image, and a sweep image that slides across the filled part
 * while fading out. initViews must run first, because it binds the children and measures the sweep
 * and track widths that setProgress and startMoveAnimation use. update reads percent and charging
 * state from a BatteryStatusModel, resizes the fill, and stops the sweep once isCharging() is
 * true.
 */
package com.jalmelio.orex.orig.s.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.orex.R;
import com.jalmelio.orex.orig.battery.saver.BatteryStatusModel;
import com.beldalin.operob.o.Olog;

import java.util.Observable;
import java.util.Observer;

public class ProgressView extends RelativeLayout implements Observer {
    public static String className = ProgressView.class.getName();
    public ImageView moveView;
    public ImageView completeView;
    public TextView progressText;
    public TextView percentText;
    public LinearLayout progressLayout;
    public ImageView progressFill;
    public int moveWidth;
    public int maxWidth;
    /**
     * Percent from the last update. It is 0 until then, which gives the sweep zero length and zero
     * duration.
     */
    public int progress;
    public boolean moving;
    public boolean complete;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isMoving(ProgressView instance) {
        return instance.moving;
    }

    private void measureMoveView() {
        // UNSPECIFIED specs let the image report its natural size before layout, so its width is
        // known even while hidden.
        int measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        moveView.measure(measureWidth, measureHeight);
        moveWidth = moveView.getMeasuredWidth();
        // 112 dp in pixels: on a density-2.0 screen maxWidth is 224.
        maxWidth = (int) (112 * getContext().getResources().getDisplayMetrics().density);
    }

    public void startMoveAnimation() {
        moving = true;
        moveView.clearAnimation();
        moveView.setTranslationX(-moveWidth);
        moveView.setAlpha(1f);
        moveView.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        // With progress 50 and maxWidth 224, after the 800 ms offset the sweep moves from one
        // image width left of the start to x = 112 in 1500 ms, fading to transparent.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                -moveWidth,
                (int) (progress / 100F * maxWidth),
                0,
                0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration((long) (3000 * (progress / 100F)));
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setAnimationListener(new ProgressAnimationListener(this));
        animationSet.setStartOffset(800);
        moveView.startAnimation(animationSet);
    }


    public void stopMoveAnimation() {
        Olog.privateLog("batterycharge", "progress view stop move----->");
        moving = false;
        // Cancels both kinds of animation: property animations through animate(), and the view
        // animation set started in startMoveAnimation.
        moveView.animate().cancel();
        moveView.clearAnimation();
        moveView.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable observable, Object data) {
        Olog.privateLog("batterycharge", "progress view update----->");
        // The cast is unconditional, so this view must only observe BatteryStatusModel instances.
        BatteryStatusModel batteryModel = (BatteryStatusModel) observable;
        this.progress = batteryModel.getPercent();
        setProgress(progress);
        complete = batteryModel.isCharging();
        if (complete) {
            stopMoveAnimation();
        }
    }

    public void initViews() {
        progressFill = (ImageView) findViewById(R.id.iv_battery_view_progress);
        moveView = (ImageView) findViewById(R.id.iv_battery_view_move);
        completeView = (ImageView) findViewById(R.id.iv_battery_view_complete);
        progressText = (TextView) findViewById(R.id.tv_battery_view_progress);
        percentText = (TextView) findViewById(R.id.tv_battery_view_baifenhao);
        progressLayout = (LinearLayout) findViewById(R.id.layout_battery_view_progress);
        measureMoveView();
    }

    public void setProgress(int progress) {
        // Below 100 the number and percent sign show; at 100 or more they give way to the complete
        // image.
        if (progress < 100) {
            progressLayout.setVisibility(View.VISIBLE);  //显示文字布局
            progressText.setText("" + progress);             //显示电池百分比
            percentText.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.GONE);    //不显示充满状态
        } else {
            progressLayout.setVisibility(View.GONE);              //充满状态下，隐藏文字内容布局
            completeView.setVisibility(View.VISIBLE);            //显示完全状态
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) progressFill.getLayoutParams();
        float pr = progress / 100F;
        // Width scales linearly with no clamping: 37 percent of 224 px is 82.88, truncated to 82.
        // requestLayout applies the new width.
        layoutParams.width = (int) (pr * maxWidth);
        progressFill.requestLayout();
    }
}
