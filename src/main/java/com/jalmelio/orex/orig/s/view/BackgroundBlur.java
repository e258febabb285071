/*
 * Darkens the background: setupBlurBackground, which must run after the layout's children are
 * inflated, finds the background image and paints it black at 0.5 alpha; no actual blurring is
 * done here.
 */
package com.jalmelio.orex.orig.s.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmelio.orex.R;

public class BackgroundBlur extends LinearLayout {

    public static String className = BackgroundBlur.class.getName();
    public ImageView blurView;

    public BackgroundBlur(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化背景图片的模糊效果
     */
    public void setupBlurBackground() {
        blurView = (ImageView) findViewById(R.id.iv_main_bg_blur);
        blurView.setBackgroundColor(Color.parseColor("#000000"));
        blurView.setAlpha(0.5f);
    }
}
