/*
 * A TextView that draws a stroked ring with a foreground arc over it, showing progress both as the
 * arc and as percentage text. setProgress clamps the value, updates the text and invalidates.
 * onDraw then paints the full background circle and an arc from the top whose sweep is progress
 * times 360 degrees.
 */
package com.zeus.comm.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mxfinger.magic.R;

/**
 * 圆形进度条
 *
 */
public class CircleProgressView extends AppCompatTextView {
    public RectF arcRect = new RectF();
    /**
     * Fraction from 0 to 1 once set through setProgress.
     */
    public float progress;
    //圆环的宽度
    public float paintWidth;
    //背景的颜色
    public int bgColor;
    //前景色
    public int fgColor;
    //Paint
    public Paint bgPaint, fgPaint;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        //获取自定义属性 初始化
        paintWidth = a.getDimension(R.styleable.CircleProgressView_cp_paint_width, 10);
        bgColor = a.getColor(R.styleable.CircleProgressView_cp_bg_color, Color.GRAY);
        fgColor = a.getColor(R.styleable.CircleProgressView_cp_fg_color, Color.BLUE);
        a.recycle();
        //初始化paint
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(paintWidth);
        bgPaint.setAntiAlias(true);

        fgPaint = new Paint();
        fgPaint.setColor(fgColor);
        fgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setStrokeWidth(paintWidth);
        fgPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = cx;
        //圆心 半径
        float radius = cx - paintWidth / 2;
        //背景
        canvas.drawCircle(cx, cy, radius, bgPaint);
        // A zero value is written back to the field as 0.05, so an 18-degree arc still shows at
        // 0%.
        if (progress == 0) progress = 0.05f; //至少给个0.05
        if (progress > 0) {
            canvas.save();
            //canvas 移到中心点
            canvas.translate(cx, cy);
            //画圆弧
            arcRect.left = arcRect.top = -radius;
            arcRect.bottom = arcRect.right = radius;
            // -90 degrees starts at twelve o'clock, so progress 0.25 sweeps 90 degrees clockwise
            // to three o'clock.
            canvas.drawArc(arcRect, -90, progress * 360, false, fgPaint);
            canvas.restore();
        }
    }

    @SuppressLint("DefaultLocale")
    public void setProgress(float pr) {
        if (pr < 0) {
            progress = 0;
        } else if (pr > 1) {
            progress = 1;
        } else {
            progress = pr;
        }
        // The percentage truncates, so 0.456 shows as 45%.
        setText(String.format("%d%%", (int) (progress * 100)));
        invalidate();
    }
}
