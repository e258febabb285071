/*
 * Draws a circular progress ring with the remaining play time in its center and up to two hint
 * lines above and below it. Callers set progress, maximum, position and duration, then request a
 * redraw. All sizes come from the shorter side of the view.
 */
package app.video.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

public class ProgressRingView extends View {
	/**
	 * Upper bound of progress for the arc; defaults to 100 but may be set to a duration in
	 * milliseconds.
	 */
	public int maxProgress = 100;
	public int progress = 0;

	/**
	 * Reused on every draw to avoid allocating a rectangle per frame.
	 */
	public final RectF arcRect = new RectF();
	
	public final Paint paint = new Paint();
	
	public String txtHint1;
    public String txtHint2;
    public int currentPosition;
    public int duration;

	public ProgressRingView(Context context) {
		super(context);

        new TextPaint();
	}
	
	public int getMaxProgress() {
		return maxProgress;
	}
	
	public String getmTxtHint1() {
        return txtHint1;
    }

    public String getmTxtHint2() {
        return txtHint2;
    }

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // The ring is a square of the shorter side, anchored at the top-left corner. A 200x120
        // view draws in a 120x120 area.
        int expectedWidth= viewWidth;
        int expectedHeight = viewHeight;
        if (viewWidth != viewHeight) {
        	expectedWidth = Math.min(viewWidth, viewHeight);
        	expectedHeight = expectedWidth;
        }

        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffff"));

        canvas.drawColor(Color.TRANSPARENT);

		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		
		// Insetting by 2 keeps part of the 5-pixel stroke inside the square on each side.
		arcRect.left = 2;
		arcRect.top = 2;
		arcRect.right = expectedWidth-2;
		arcRect.bottom = expectedHeight-2;
        // Full white background circle, starting at the top (-90 degrees).
        canvas.drawArc(arcRect, -90, 360, false, paint); 

		paint.setColor(Color.parseColor("#FF8C00"));//设置绘制圆形的颜色
		// Float division gives the sweep. Progress 30 of 120 gives a 90-degree arc clockwise from
		// the top.
		canvas.drawArc(arcRect, -90, (float) progress / maxProgress * 360.0f, false, paint);
		//draw text
        paint.setStrokeWidth(5);
		
		// Remaining whole seconds, clamped at 0. For 60000 ms duration at 15000 ms, the result is
		// 45, shown as "45 s".
		int sub = (duration-currentPosition)/1000;
		if(sub<0) sub = 0;
        String text;
        // Past 99 seconds the label switches to whole minutes, truncated: 150 seconds shows "2 m".
        if(sub>99){
        	sub = sub/60;
        	text = sub+" m";
        }else{
			text = sub+" s";
        }
        paint.setTextSize(expectedHeight / 4);
        // 获得该字符串实际显示的长度
        int strLength = (int) paint.measureText(text, 0, text.length());
        paint.setStyle(Paint.Style.FILL);
        // The baseline sits an eighth of the height below the center, which roughly centers text
        // that is a quarter of the height tall.
        canvas.drawText(text, expectedWidth / 2 - strLength / 2,
                expectedHeight / 2 + (expectedHeight / 4) / 2, paint);

        if (!TextUtils.isEmpty(txtHint1)) {
            paint.setStrokeWidth(5);
            String txtHint1 = this.txtHint1;
            paint.setTextSize(expectedHeight / 8);
            paint.setColor(Color.rgb(0x99, 0x99, 0x99));
            // 获得该字符串实际显示的长度
            int strLength1 = (int) paint.measureText(txtHint1, 0, txtHint1.length());
            paint.setStyle(Paint.Style.FILL);
            // The first hint is centered on the quarter-height line in gray.
            canvas.drawText(txtHint1, expectedWidth / 2 - strLength1 / 2,
                    expectedHeight / 4 + (expectedHeight / 8) / 2, paint);
        }

        if (!TextUtils.isEmpty(txtHint2)) {
            paint.setStrokeWidth(5);
            String txtHint2 = this.txtHint2;
            // The paint color is not reset here, so this hint is drawn gray after the first hint,
            // or orange when the first hint is empty.
            paint.setTextSize(expectedHeight / 8);
            // 获得该字符串实际显示的长度
            int strLength2 = (int) paint.measureText(txtHint2, 0, txtHint2.length());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(txtHint2, expectedWidth / 2 - strLength2 / 2,
                    expectedHeight * 3 / 4 + (expectedHeight / 8) / 2, paint);
        }

    }

	/**
	 * 设置最大进度.
	 * @param maxProgress
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * 设置进度，大于100时忽略；调用invalidate()，需在UI线程调用
	 * @param progress
	 */
	public void setProgress(int progress) {
		// Values above 100 are ignored even when maxProgress is larger. invalidate must be called
		// on the UI thread.
		if (progress <= 100) {
			this.progress = progress;
			invalidate();
		}
	}

	/**
	 * No upper limit is applied here, and postInvalidate may be called from any thread.
	 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		this.postInvalidate();
	}

    public void setmTxtHint1(String txtHint) {
        this.txtHint1 = txtHint;
    }

    public void setmTxtHint2(String txtHint) {
        this.txtHint2 = txtHint;
    }

	public void setCurrentPosition(int pos) {
		currentPosition = pos;
	}

	public void setDuration(int d) {
		duration = d;
	}

}
