/*
 * Draws the asset video_load.png rotated about its centre, measured to the bitmap's own size.
 * While spinning is true, each onDraw advances the angle by 10 degrees and posts another redraw,
 * which gives continuous rotation. Detaching stops spinning and recycles the bitmap. If a later
 * draw finds the bitmap recycled while spinning, it reloads the asset.
 */
package app.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import app.util.DownloadUtils;

/**
 * 视频加载图片（带旋转效果）
 */
public class LoadingView extends View {
	
	/** 是否顺时针旋转 */
	public boolean clockwise = true;
	/** 加载图片 */
	public Bitmap image;
	/** 绘制旋转图片用的矩阵 */
	public Matrix matrix = new Matrix();
	/** 图片的宽度 */
	public int imageWidth;
	/** 图片的高度 */
	public int imageHeight;
	/** 旋转的角度 */
	public int angle;
	/** 设置是否开始旋转 */
	public boolean spinning;
	
	public PaintFlagsDrawFilter drawFilter;
	
	public LoadingView(Context context) {
		super(context);
		initImage();
	}
	
	public final void initImage(){
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		image = DownloadUtils.loadAsset(getContext(), "video_load.png");
		invalidate();
	}

	@Override
	public void onDetachedFromWindow() {
		// Clearing spinning before recycling stops onDraw from reloading or redrawing the bitmap
		// after it is recycled.
		spinning = false;
		if (image != null){
			image.recycle();
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (image == null){
			return;
		}
		if(image.isRecycled()&&spinning){
			initImage();
		}
		if (!image.isRecycled()){
			matrix.setRotate(angle, image.getWidth() / 2, image.getHeight() / 2);
			canvas.setDrawFilter(drawFilter);
			canvas.drawBitmap(image, matrix, null);
			if (spinning){
				angle += 10;
				// Example: 350 steps to 360, which is kept, and the next step makes 370, which
				// exceeds 360 and restarts at 0.
				if (angle > 360){
					angle = 0;
				}
				angle = clockwise == true ? angle : -angle;
				postInvalidate();
			}
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 如果没有加载到图片,保持原来的尺寸
		if (image == null){
			return;
		}
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		setMeasuredDimension(imageWidth, imageHeight);
	}

	
}
