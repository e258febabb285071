/*
 * Image view that shows either a bitmap delivered through ImageLoader or an animated Movie (GIF)
 * scaled to its measure spec. Loading is deferred: loadImageWithOptions stores the url, source,
 * shape and requested size, but loadImageIfNeeded returns early until the first onLayout clears
 * needLayout and starts the load. While a movie is set, onMeasure, onLayout and onDraw handle
 * sizing and drawing themselves. Each draw picks a frame from elapsed uptime and posts another
 * redraw while visibleForDraw holds, and the visibility callbacks toggle that flag.
 * applyDisplayMode drops any movie and shows the bitmap, optionally cropped to a circle or rounded
 * corners and optionally faded in.
 */
package com.jalmelio.sdk.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.util.DownloadUtils;
import app.imageloader.ImageLoader;
import app.imageloader.ImageShape;
import app.imageloader.ImageSource;

public class RecyclingImageView extends ImageView {

	public String url;
	
	public ImageSource sourceType;
	
	public ImageShape displayMode;
	
	/**
	 * Zero means there is no default, so setDefaultImage clears the bitmap instead.
	 */
	public int defaultImageResId;// 默认加载图片
	
	public ImageLoader imageLoader;
	
	/**
	 * Set once the view leaves the window while a movie is set; a new GIF source clears it.
	 */
	public volatile boolean detached = false;
	
	/**
	 * When non-null, measuring, layout and drawing use it instead of ImageView's own drawable.
	 */
	public Movie movie;
	
	/**
	 * Uptime of the first animated draw; zero means the clock starts on the next draw.
	 */
	public long movieStartTime;
	/**
	 * Position within the movie's duration that drawMovieFrame passes to Movie.setTime.
	 */
	public int movieTime;
	
	/**
	 * Gates postInvalidateOnAnimation, so the GIF stops redrawing itself while hidden or while the
	 * screen is off.
	 */
	public boolean visibleForDraw = true;
	
	/**
	 * Set by onMeasure (scales) and onLayout (offsets); the offsets are view pixels and are
	 * divided by the scale at draw time.
	 */
	public float scaleX, scaleY, offsetX, offsetY;
	
	public int drawWidth, drawHeight;
	
	public int reqWidth = 1;
	
	/**
	 * Exposed through getIsLoading, getIsLoad and getIsLoadFail; this class itself only reads
	 * them.
	 */
	public boolean isLoading = false;
	public boolean isLoad = false;
	public boolean isLoadFail = false;
	
	/**
	 * Corner radius in pixels for ROUND_CORNER only; ROUND uses half the shorter bitmap side
	 * instead.
	 */
	public int roundPixels = 5;
	
	public ImageLoadListener loadListener;
	
	public boolean fadeInBitmap = false;
	
	/**
	 * Size of what is shown: the movie's size from setGifSource, or the final bitmap's size from
	 * applyDisplayMode.
	 */
	public int sourceWidth = 0;
	public int sourceHeight = 0;
	public int reqHeight = 0;
	/**
	 * True until the first onLayout; while it is true, calls with layout set to false skip
	 * loading.
	 */
	public boolean needLayout = true;

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLoader = ImageLoader.getInstance();
		// Renders this view in a software layer, so onDraw's Movie frames are drawn without
		// hardware acceleration.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public RecyclingImageView(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setDefaultImageResId(int defaultImageId) {
		this.defaultImageResId = defaultImageId;
	}
	
	/**
	 * 若加载到内存 是否开启渐入效果
	 * @param fadeInBitmap
	 */
	public void setFadeInBitmap(boolean fadeInBitmap) {
		this.fadeInBitmap = fadeInBitmap;
	}

	/**
	 * 设置GIF动画源
	 * @param movie
	 */
	public void setGifSource(Movie movie) {
		this.movie = movie;
		// Clears a detach flag left by an earlier movie, so onDraw animates again instead of
		// drawing one frame.
		detached = false;
		if(movie != null) {
			sourceWidth = movie.width();
		}
		if(movie != null) {
			sourceHeight = movie.height();
		}

		// Triggers a new measure so onMeasure computes the scale and draw size for the new movie.
		requestLayout();
	}
	
	/**
	 * 加载网络图片
	 * @param imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		// Network source, normal shape, with a requested width of 1 and a height of 0 passed to
		// ImageLoader as size hints.
		loadImageWithOptions(imageUrl, ImageSource.NET, ImageShape.NORMAL, 1, 0);
	}
	
	public void setImageLoadListener(ImageLoadListener listener) {
		loadListener = listener;
	}
	
	/**
	 * 若加载网络图片, 并也想设置圆角，请调此方法
	 * @param pixels 像素 
	 */
	public void setRoundPixels(int pixels) {
		this.roundPixels = pixels;
	}
	
	/**
	 * 加载, 你尽可以使用此方法调用
	 * @param imageUrl
	 * @param ReqWidth
	 */
	public void loadImage(String imageUrl, int ReqWidth) {
		loadImageWithOptions(imageUrl, ImageSource.NET, ImageShape.NORMAL, ReqWidth, 0);
	}
	
	public void setDefaultImage() {
		Log.d("image", "setDefaultImageOrNull");
		try {
			if(defaultImageResId != 0) {
				setImageResource(defaultImageResId);
			} else {
				setImageBitmap(null);
			}
		} catch (Exception e){
			DownloadUtils.handleException(e);
		}
	}
	
	public void loadImageWithOptions(String imageUrl, ImageSource sourceType, ImageShape displayMode, int reqWidth, int reqHeight) {
		// An empty URL is ignored entirely: the stored url and options keep their old values and
		// no default image is set.
		if(TextUtils.isEmpty(imageUrl)) {
			return;
		}
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.url = imageUrl;
		this.sourceType = sourceType;
		this.displayMode = displayMode;
		// With false, a call before the first layout only records the request; onLayout then
		// starts it.
		loadImageIfNeeded(false);
	}
	
	@SuppressLint("NewApi")
	public final void invalidateIfVisible() {
		// Only movies animate, so a plain bitmap never schedules an animation redraw.
		if(movie == null) {
			return;
		}
		if(visibleForDraw) {
			postInvalidateOnAnimation();
		}
	}
	public final void loadImageIfNeeded(boolean layout) {
		//首次layout之前不加载，由onLayout触发
		if(!layout) { 
			if(needLayout) {
				Log.d("image", "loadImageForMe isNeedLayout return");
				return;
			}
		}
		if(TextUtils.isEmpty(url)) {
			// Coming from layout with no url, the view keeps whatever it already shows; other
			// callers get the default image.
			if(!layout) {
				setDefaultImage();
			}
			return;
		}
		
		try {	
			imageLoader.loadImage(this, url, sourceType, displayMode, reqWidth, reqHeight);
		} catch (Exception e) {
			DownloadUtils.handleException(e);
		}
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws on every drawable state change, such as pressed or focused.
		invalidate();
	}

	public boolean getIsLoad() {
		return isLoad ;
	}

	public boolean getIsLoadFail() {
		return isLoadFail;
	}
	
	public boolean getIsLoading() {
		return isLoading;
	}

	public int getSourceHeight() {
		return sourceHeight;
	}

	public int getSourceWidth() {
		return sourceWidth;
	}

	@Override
	public void onDetachedFromWindow() {
		
		// Mark as detached and redraw once so only the last frame is drawn.
		if (movie != null && !detached) {
			detached = true;
			invalidate();
		}
		
		// The reference is released on every detach, so a reattached view shows ImageView's
		// drawable until setGifSource is called again.
		movie = null;
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		if (movie != null) {
			if (!detached) {
				
			    final long now = SystemClock.uptimeMillis();

			    if (movieStartTime == 0) {                  // first time
	                movieStartTime = now;
			    }

			    // A zero duration becomes 1 so the modulo below never divides by zero; movieTime
			    // then stays 0.
			    int duration = movie.duration(); 

			    if (duration == 0) {
					duration = 1;
			    }
	            
				// Example: started at uptime 10000 ms and now at 12500 ms with a duration of 1000
				// gives frame time 500, so playback loops every duration.
				movieTime = (int) ((now - movieStartTime) % duration);
			    
			    drawMovieFrame(canvas);
			    // Schedules the next frame, which makes onDraw a self-driven loop for as long as
			    // the view stays visible.
			    invalidateIfVisible();
				
			} else {
				
				// somebody decided to remove us from the view 
				// hierarchy while we were running a movie. 
				// Render the last frame and stop animating.
				
				drawMovieFrame(canvas);
			}
		} else {

			super.onDraw(canvas);
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(movie != null) {
			// Centred in the size this layout gave the view.
			offsetX = (getWidth() - drawWidth) / 2.0f;
			offsetY = (getHeight() - drawHeight) / 2.0f;
			// Visibility is read again at each layout, so the animation loop restarts if the view
			// has become visible.
			visibleForDraw = getVisibility() == View.VISIBLE;
			invalidateIfVisible();
		}

		// On the first layout the flag is cleared before loading, so this call passes and later
		// requests load directly.
		if(needLayout) {
			needLayout = false;
			loadImageIfNeeded(true);
		}
		
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		if (movie != null) {
			
			int moviewWidth = movie.width();
			int moviewHeight = movie.height();
	
			/*
			 * Calculate horizontal scaling
			 */
            float scaleW = 1;
            
            // An UNSPECIFIED mode leaves the scale at 1 on that axis, so the movie keeps its own
            // size there.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				int maxW = MeasureSpec.getSize(widthMeasureSpec);
	
				
				// This is the movie-to-space ratio and is inverted below; a max of 0 with a
				// non-zero movie width gives Infinity, which inverts to a scale of 0.
				scaleW = (float) moviewWidth / (float) maxW;
				Log.d("image", "on Measure movie width = " + moviewWidth + " max width===>" + maxW + " scale width==>" + scaleW);
            }
	
			/*
			 * calculate vertical scaling
			 */
			float scaleH = 1;
	
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {			
				int maxH = MeasureSpec.getSize(heightMeasureSpec);
				
				scaleH = (float)moviewHeight / (float) maxH;
				Log.d("image", "on Measure movie height = " + moviewHeight + " max height===>" + maxH + " scale height==>" + scaleH);
            }
			
	
			/*
			 * Calculate overall scale
			 */
			
			scaleW = 1 / scaleW;
			scaleH = 1 / scaleH;
	
			// FIT_XY scales each axis on its own, while every other scale type keeps the aspect
			// ratio using the smaller factor. Example: a 200×100 movie in a 400×100 spec gives
			// factors 2 and 1, so both scales are 1 and the view measures 200×100; a small movie
			// can also be scaled up.
			if (getScaleType() == ScaleType.FIT_XY) { 
	
				scaleX = scaleW;
				scaleY = scaleH;
	
			} else {
	
				scaleX = Math.min(scaleW, scaleH);
				scaleY = Math.min(scaleW, scaleH);
			}
			
			drawWidth = (int) (moviewWidth * scaleX);
			drawHeight = (int) (moviewHeight * scaleY);
			

			// The view is measured to exactly the scaled movie, so the centring offsets in
			// onLayout are zero unless the parent lays the view out larger.
			setMeasuredDimension((int) (moviewWidth * scaleX), (int) (moviewHeight * scaleY));
			Log.d("image", "on Measure w = " + moviewWidth + " h = " + moviewHeight 
					+ " mw = " + drawWidth + " mh = " + drawHeight);
		} else {

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		// Turning the screen off stops the redraw loop; turning it on resumes the loop if a movie
		// is set.
		visibleForDraw = screenState == View.SCREEN_STATE_ON;
		invalidateIfVisible();
	}

	@SuppressLint("NewApi")
	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Also fires for ancestor changes; the value given is the new visibility of changedView,
		// not necessarily of this view.
		visibleForDraw = visibility == View.VISIBLE;
		invalidateIfVisible();
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Hiding the window stops the redraw loop in the same way.
		visibleForDraw = visibility == View.VISIBLE;
		invalidateIfVisible();
	}

	public final void drawMovieFrame(Canvas canvas) {
		
		// Uses the frame time chosen by onDraw, which is 0 if onDraw has not timed this movie yet.
		movie.setTime(movieTime);
		canvas.save();
		canvas.scale(scaleX, scaleY);
		// The canvas is scaled, so the pixel offsets are divided by the scale to land at offsetX,
		// offsetY on screen.
		movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
		canvas.restore();
	}
	
	public void applyDisplayMode(Bitmap src, ImageShape displayMode) {
		movie = null; //清除gif，之后显示bitmap
		// Reads roundPixels once; only the ROUND_CORNER branch uses it.
		final int imageRoundPixels = roundPixels;
		Bitmap bitmap  = src;
		// 按当前设置的显示模式处理
		if(this.displayMode == ImageShape.ROUND) {
			Bitmap result = null;
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int roundSize = 0;
			int widthTmp = 0;
			int heightTmp = 0;
			float left = 0.0f;
			float top = 0.0f;
			float right = 0.0f;
			float bottom = 0.0f;
			// Crops the centred square whose side is the shorter edge. Example: 100×160 gives a
			// 100×100 result from source top 30 to bottom 130, with radius 50, which makes a
			// circle.
			if (bitmapWidth <= bitmapHeight) {
				roundSize = bitmapWidth / 2;
				widthTmp = bitmapWidth;
				heightTmp = bitmapWidth;
				left = 0;
				top = (bitmapHeight - bitmapWidth) / 2;

				right = widthTmp;
				bottom = bitmapHeight - top;
			} else {
				roundSize = bitmapHeight / 2;
				widthTmp = bitmapHeight;
				heightTmp = bitmapHeight;
				left = (bitmapWidth - bitmapHeight) / 2;
				top = 0;
				right = bitmapWidth - left;
				bottom = heightTmp;
			}
			try {
				 result = Bitmap.createBitmap(widthTmp, heightTmp, Bitmap.Config.ARGB_8888);
	                Canvas canvas = new Canvas(result);
	                // Only the mask's alpha matters here: SRC_IN keeps bitmap pixels only where
	                // the opaque rounded rect was drawn.
	                final int color = 0xff0000ff;
	                final Paint paint = new Paint();
	                final Rect rect = new Rect((int)left, (int)top, (int)right, (int)bottom);
	                final Rect target = new Rect(0, 0, widthTmp, heightTmp);
	                final RectF rectF = new RectF(target);
	                final float roundPx = roundSize;
	                paint.setAntiAlias(true);
	                canvas.drawARGB(0, 0, 0, 0);
	                paint.setColor(color);
	                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	                canvas.drawBitmap(bitmap, rect, target, paint);
			} catch (Throwable t) {
				DownloadUtils.handleException(t);
			}
			bitmap = result;
		} else if(this.displayMode == ImageShape.ROUND_CORNER) {
			Bitmap result = null;
			try {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            int color = 0xff424242;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            // The radius comes from roundPixels, which is 5 unless setRoundPixels changed it.
            float roundPx = imageRoundPixels;
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
			} catch (Throwable t) {
				DownloadUtils.handleException(t);
			}
			bitmap = result;
		}
		
		//渐入效果
		if(fadeInBitmap) {
			// Cross-fades from a transparent layer to the bitmap over 400 ms.
			BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
	        final Drawable[] layers = new Drawable[2];
	        layers[0] = new ColorDrawable(0);
	        layers[1] = bitmapDrawable;
	        TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
	        setImageDrawable(transitionDrawable);
	        transitionDrawable.startTransition(400);
		} else {
			setImageBitmap(bitmap);
		}
		
		
		//最后设置原始图片宽高 
		if(bitmap != null) {
			sourceWidth = bitmap.getWidth();
		} 
		if(bitmap != null) {
			sourceHeight = bitmap.getHeight();
		}
	}
	
	/**
	 * Success and failure callbacks, held in loadListener through setImageLoadListener.
	 */
	public static interface ImageLoadListener {
		public void loadSuccess();
		public void loadFail();
	}
}
