/*
 * Loads images into RecyclingImageView views off the UI thread and shows them when they finish.
 * loadImage first looks in the memory cache under a key built from the URL and the view size. On a
 * miss it starts a LoadTask and attaches it to the view through an AsyncDrawable, so that
 * getLoadTask can later tell which task the view is waiting for. The task waits while paused is
 * set, then tries the disk cache, then loads from the source named by ImageSource. onPostExecute
 * shows the result only if the view still points at that same task, and each finished task
 * notifies the shared lock so that waiting tasks recheck the pause flag.
 */
package app.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import android.os.AsyncTask;

import com.jalmelio.sdk.imageloader.RecyclingImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import app.util.DownloadUtils;

public class ImageLoader {

	/**
	 * Shared memory and disk cache taken from BitmapCache in the constructor; most load paths skip
	 * caching when it is null.
	 */
	public BitmapCache cache = null;
	/**
	 * Monitor that doInBackground waits on while paused and that onPostExecute notifies when any
	 * task ends.
	 */
	public final Object lock = new Object();
	public static ImageLoader instance = null;
	/**
	 * While true, background tasks block before loading. They recheck it only when lock is
	 * notified, which onPostExecute does.
	 */
	public boolean paused = false;

	public ImageLoader() {

		cache = BitmapCache.getInstance();

	}

	/**
	 * Creates the single loader on first use; the second null check inside the class lock stops
	 * two racing threads from each building one.
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * 
	 * image async load
	 * 
	 * @param ivImageView
	 * @param url
	 * @param loadType
	 *            from internet ? local ?
	 */
	public void loadImage(RecyclingImageView ivImageView, String url, ImageSource loadType, ImageShape shape, int mediaType, int time) {
		Log.d("image", "loadImage : " + url);
		// Read before the flags are reset, so a view whose last load failed starts a retry even
		// when its pending task has the same URL.
		boolean lastLoadFail = ivImageView.getIsLoadFail();
		ivImageView.isLoading = true;
		ivImageView.isLoad = false;
		ivImageView.isLoadFail = false;

		// Size at call time, which is zero before layout; it is part of the cache key, so a view
		// measured later looks up a different entry.
		int width = ivImageView.getWidth();
		int height = ivImageView.getHeight();
		Bitmap bitmap = null;
		if (cache != null) {
			Log.d("image", "getBitmapFromMemCache url = "+url+" width = "+width+" height = "+height);
			bitmap = cache.memCache.get(cache.buildKey(url, width, height));
		}

		// On a hit the bitmap is shown at once on the calling thread and success is reported
		// without starting any task.
		if (bitmap != null) {
			Log.d("image", "loadImage getBitmapFromMemCache : " + url);
			ivImageView.applyDisplayMode(bitmap, shape);
			ivImageView.isLoading = false;
			ivImageView.isLoad = true;
			ivImageView.isLoadFail = false;
			if (ivImageView.loadListener != null) {
				ivImageView.loadListener.loadSuccess();
			}
		} else {
			// A running task for a different or null URL is cancelled and replaced, while one for
			// the same URL is left alone. Example: a view loading "a" that is asked for "a" again
			// starts nothing new; asked for "b", it cancels the "a" task and starts a new one.
			boolean shouldLoad = false;
			LoadTask task = getLoadTask(ivImageView);
			if (task != null) {
				String curUrl = task.url;
				if (curUrl == null || !curUrl.equals(url)) {
					try {
						task.cancel(true);
					} catch (Exception e) {
						DownloadUtils.logException(e);
					}
					shouldLoad = true;
				}
			} else {
				shouldLoad = true;
			}

			if (shouldLoad || lastLoadFail) {
				Log.d("image", "loadImage background : " + url);
				task = new LoadTask(url, ivImageView, loadType, shape,mediaType,time);
				AsyncDrawable asyncDrawable = null;
				try {
					// The placeholder has no bitmap and only carries a weak reference to the task.
					// If it cannot be set because memory runs out, doInBackground does not find
					// this task on the view and returns null.
					asyncDrawable = new AsyncDrawable(ivImageView.getResources(), null, task);
					ivImageView.setImageDrawable(asyncDrawable);
				} catch (OutOfMemoryError e) {
					DownloadUtils.logException(e);
				}
				// Runs on the shared pool, so several views load in parallel.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				Log.d("image", "loadImage cancel : " + url);
			}
		}

	}

	/**
	 * Captures the context and view size when built on the UI thread. It holds the view weakly so
	 * a discarded view can be collected. The field named listener holds the ImageShape later
	 * passed to applyDisplayMode.
	 */
	public class LoadTask extends AsyncTask<Void, Void, Object> {
		public final WeakReference<RecyclingImageView> viewRef;
		public String url;
		public ImageSource loadType;
		public ImageShape listener;
		public Context context;
		public int viewWidth, viewHeight;
		public int mediaType;
		public int frameTime;

		public LoadTask(String url, RecyclingImageView view, ImageSource loadType, ImageShape listener, int mediaType, int frameTime) {
			context = view.getContext();
			viewRef = new WeakReference<RecyclingImageView>(view);
			this.url = url;
			this.loadType = loadType;
			this.listener = listener;
			this.mediaType = mediaType;
			this.frameTime = frameTime;
			viewWidth = view.getWidth();
			viewHeight = view.getHeight();

		}

		@Override
		public Object doInBackground(Void... arg0) {

			// Stale check: if the view is gone or now belongs to another task, nothing is loaded.
			RecyclingImageView imageView = viewRef.get();
			LoadTask task = getLoadTask(imageView);
			if (this != task) {
				imageView = null;
			}

			if (imageView == null) {
				return null;
			}

			Drawable background = imageView.getBackground();
			if (background != null)
				background.setCallback(null);

			synchronized (lock) {
				// Cancellation also ends the wait, but only after lock is notified and the loop
				// condition runs again.
				while (paused && !isCancelled()) {
					Log.d("image", "load thread pause ...");
					try {
						lock.wait();
					} catch (InterruptedException e) {
						DownloadUtils.logInfo(e.toString());
					}
				}
			}

			Object result = null;
			// Only NET and NET_ZIP read the disk cache; the other sources return null here and go
			// on to their loader.
			result = (cache != null && !isCancelled()) ? getBitmapFromCache() : result;

			// Any throwable from a loader is logged and leaves result null, which onPostExecute
			// reports as a failure.
			if (result == null && !isCancelled()) {
				try {
					switch (loadType) {
					case LOCAL:
						result = loadFromLocal();
						break;
					case NET:
						result = loadFromNet(mediaType);
						break;
					case RESOURCE:
						result = loadFromResource();
						break;
					case INSTALL_APK:
						result = loadFromInstalledApk();
						break;
					case UNINSTALL_APK:
						result = loadFromUninstalledApk();
						break;
					case NET_ZIP:
						result = loadFromNetZip();
						break;
					default:
						break;
					}
				} catch (Throwable e) {
					DownloadUtils.logException(e);
				}

			}
			return result;
		}

		@Override
		public void onPostExecute(Object result) {
			// Notifies before the stale check, so paused tasks recheck the flag even when this
			// result is thrown away.
			synchronized (lock) {
				lock.notifyAll();
			}
			// Shows the result on the view that still waits for this task, and tells its listener.
			RecyclingImageView imageView = viewRef.get();
			if (isCancelled() || imageView == null || getLoadTask(imageView) != this) return;
			imageView.isLoading = false;
			// A null result marks the view as failed, which makes the next loadImage call retry.
			imageView.isLoad = result != null;
			imageView.isLoadFail = result == null;
			// A Movie is shown as an animation and a Bitmap through the display mode.
			if (result instanceof Movie) {
				imageView.setGifSource((Movie) result);
			} else if (result instanceof Bitmap) {
				imageView.applyDisplayMode((Bitmap) result, listener);
			}
			if (imageView.loadListener != null) {
				if (result != null) imageView.loadListener.loadSuccess();
				else imageView.loadListener.loadFail();
			}
		}

		private Object getBitmapFromCache() {
			String key = url;
			// A GIF comes back from the disk cache as a Movie.
			Object bitmap = null;
			if (loadType == ImageSource.NET) {
				// The frame time is added to the key so each frame of one video gets its own
				// entry, matching the key written in loadFromNet. Example: url "u" and frameTime
				// 5000 give "u5000".
				if (mediaType == 3) { //判断是否视频类型
					key += frameTime;
				}
				bitmap = cache.getBitmapFromDiskCache(key, viewWidth, viewHeight);
			} else if (loadType == ImageSource.NET_ZIP) {
				bitmap = cache.getBitmapFromZipDiskCache(key, viewWidth, viewHeight);
			}
			return bitmap;
		}

		public final Bitmap loadFromLocal() {
			DownloadUtils.logInfo("load from local : " + url);
			Bitmap bitmap = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Two passes: the first reads only the dimensions, calculateInSampleSize picks a
				// reduction for the view size, and the second decodes in RGB_565, which uses two
				// bytes per pixel instead of four.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(url, options);

				options.inSampleSize = DownloadUtils.calculateInSampleSize(options, viewWidth, viewHeight);
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(url, options);
			} catch (Throwable e) {
				DownloadUtils.logException(e);
			}

			if (cache != null && bitmap != null) {
				cache.addBitmapToMemCache(bitmap, url, viewWidth, viewHeight);
			}
			return bitmap;
		}

		public final Bitmap loadFromResource() {
			Log.d("image", "load from resource : " + url);
			Bitmap bitmap = null;
			// url carries a resource id as decimal text. A non-numeric url throws outside the try,
			// and that is caught and logged in doInBackground.
			int resId = Integer.valueOf(url);
			try {
				Resources res = context.getResources();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(res, resId, options);

				options.inSampleSize = DownloadUtils.calculateInSampleSize(options, viewWidth, viewHeight);

				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeResource(res, resId, options);

			} catch (Throwable e) {
				DownloadUtils.logException(e);
			}

			if (cache != null && bitmap != null)
				cache.addBitmapToMemCache(bitmap, url, viewWidth, viewHeight);
			return bitmap;
		}

		public final Bitmap loadFromInstalledApk() {
			Log.d("image", "load from installed apk : " + url);
			Bitmap mBitmap = null;
			String packageName = url;
			Resources context_other = null;
			try {
				// Resources of the installed package named by url; if this fails, context_other
				// stays null and the method returns null.
				context_other = this.context.getPackageManager().getResourcesForApplication(packageName);
			} catch (Exception e) {

			}
			if (context_other != null) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = 1;
				int rewardImage = context_other.getIdentifier("jalmelio_preview", "drawable", packageName);
				// getIdentifier gives 0 when the drawable is absent.
				if (rewardImage != 0) {
					TypedValue typedValue = new TypedValue();
					context_other.getValue(rewardImage, typedValue, true);
					// The resolved file name of the resource picks the branch: names ending in
					// ".ic" get the byte handling below, others a plain decode.
					String name = typedValue.string.toString();
					InputStream inputStream_other = context_other.openRawResource(rewardImage);
					if (name.endsWith(".ic")) {
						int leng = 0;
						try {
							// skip the header, then undo the byte swap applied to the image data
							leng = inputStream_other.read();
							if (leng < 0)
								throw new EOFException();
							// The first byte is discarded, the second is kept as offset, and the
							// next four form a big-endian count N. The stream is then skipped so
							// that only its last N available bytes remain to be read.
							int offset = inputStream_other.read();
							if (offset < 0)
								throw new EOFException();
							int ch1 = inputStream_other.read();
							int ch2 = inputStream_other.read();
							int ch3 = inputStream_other.read();
							int ch4 = inputStream_other.read();
							if ((ch1 | ch2 | ch3 | ch4) < 0)
								throw new EOFException();
							long toskip = inputStream_other.available() - (((ch1 & 0xff) << 24) + ((ch2 & 0xff) << 16) + ((ch3 & 0xff) << 8) + ((ch4 & 0xff) << 0));
							inputStream_other.skip(toskip);
							leng = inputStream_other.available();
							byte[] b = new byte[leng];
							int len = inputStream_other.read(b);
							if (len == -1) {
								System.out.println("yes========");
							}
							// Swaps b[0..19] with bytes stepping down by two from pos. Example:
							// 1000 bytes and offset 5 give pos 510, so b[0] swaps with b[510],
							// b[1] with b[508], and so on down to b[19] with b[472].
							int pos = leng / 2 + offset * 2;
							if (pos > 40 && pos < b.length) {
								for (int i = 0; i < 20; i++) {
									byte temp = b[i];
									b[i] = b[pos];
									b[pos] = temp;
									pos -= 2;
								}
							}
							if (b.length != 0) {
								try {
									mBitmap = BitmapFactory.decodeResourceStream(context_other, typedValue, new ByteArrayInputStream(b), null, null);
									if (mBitmap == null) {
										mBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
									}
								} catch (OutOfMemoryError e) {
									// Retries at inSampleSize 3, which decodes about a third of
									// each dimension.
									opt = new BitmapFactory.Options();
									opt.inSampleSize = 3;
									mBitmap = BitmapFactory.decodeResourceStream(context_other, typedValue, new ByteArrayInputStream(b), null, opt);
									if (mBitmap == null) {
										mBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
									}
								}
							}
							inputStream_other.close();
						} catch (IOException e) {
							DownloadUtils.logException(e);
						}
					} else {
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							options.inPurgeable = true;
							options.inInputShareable = true;
							mBitmap = BitmapFactory.decodeStream(inputStream_other, null, options);
						} catch (OutOfMemoryError e) {
						} catch (Exception e) {
						}
					}
				}
			}

			if (cache != null && mBitmap != null)
				cache.addBitmapToMemCache(mBitmap, url, viewWidth, viewHeight);
			return mBitmap;
		}

		public final Bitmap loadFromUninstalledApk() {
			Log.d("image", "load from uninstalled apk : " + url);
			Bitmap bitmap = null;
			// Tries three drawable names in order; the first that decodes wins.
			bitmap = DownloadUtils.decodeUninstalledPreview(context, url, "jalmelio_preview_thumbnail", viewWidth, viewHeight);
			if (bitmap == null) {
				bitmap = DownloadUtils.decodeUninstalledPreview(context, url, "vlocker_widget_preview", viewWidth, viewHeight);
			}
			if (bitmap == null) {
				bitmap = DownloadUtils.decodeUninstalledPreview(context, url, "jalmelio_preview", viewWidth, viewHeight);
			}
			if (cache != null && bitmap != null)
				cache.addBitmapToMemCache(bitmap, url, viewWidth, viewHeight);
			return bitmap;
		}

		public final Object loadFromNet(int mediaType) throws IOException {
			Log.d("image", "load from net : " + url);
			Object bitmap = null;
			boolean isNetAvailable = DownloadUtils.isNetworkAvailable(context);
			if (isNetAvailable) {
				// The frame path extracts a single frame at frameTime, and the retriever is
				// released in finally whatever happens.
				if(mediaType == 3){
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					try {
						// Local paths use the single-argument setDataSource; http, https and
						// widevine URLs use the overload that takes a header map, given empty
						// here.
						if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("widevine://")) {
							retriever.setDataSource(url);
						} else {
							retriever.setDataSource(url, new Hashtable<String, String>());
						}
						bitmap = retriever.getFrameAtTime(frameTime, 2);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
					} finally {
						try {
							retriever.release();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
					if(bitmap != null){
						// The frame is cached only when the disk cache is ready. It is encoded to
						// PNG and stored under url plus frameTime in both caches. The early return
						// skips the plain-URL steps below.
						if(cache != null && cache.checkDiskCache()){
							ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
							((Bitmap) bitmap).compress(Bitmap.CompressFormat.PNG, 100, baos);
							ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
							cache.addStreamToDiskCache(url+frameTime, in);
							cache.addBitmapToMemCache((Bitmap) bitmap, url+frameTime, viewWidth, viewHeight);
						}
					}
					
					return bitmap;
					
				}else{
					HttpURLConnection conn;
					try {
						URL urls = new URL(url);
						conn = (HttpURLConnection) urls.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(10 * 1000);
						if (cache != null && cache.checkDiskCache()) {
							// With a disk cache the response is only written to disk and bitmap
							// stays null, so the fallback below reads it back sized for the view.
							cache.addStreamToDiskCache(url, conn.getInputStream());
						} else {
							DownloadUtils.logInfo("decode stream from net");
							String contentType = conn.getContentType();
							// 先判断是否是webp类型，是的话先用原生方法解析
							if(contentType.contains("webp")){
								byte[] tmp_data = null;
								InputStream inputStream = conn.getInputStream();
								byte[] b = new byte[4096];
								int tmp = 0;
								try {
									while ((tmp = inputStream.read(b)) != -1) {
										int data_len = tmp_data == null ? 0 : tmp_data.length;
										byte[] data_all_tmp = new byte[tmp + data_len];
										if (tmp_data != null) {
											System.arraycopy(tmp_data, 0, data_all_tmp, 0,
													tmp_data.length);
											System.arraycopy(b, 0, data_all_tmp,
													tmp_data.length, tmp);
										} else {
											System.arraycopy(b, 0, data_all_tmp, 0, tmp);
										}
										tmp_data = data_all_tmp;
									}
									bitmap = BitmapFactory.decodeByteArray(tmp_data, 0, tmp_data.length);  
								} catch (Throwable e) {
									DownloadUtils.logException(e);
								}
							}else{
								bitmap = DownloadUtils.decodeSampledStream(conn.getInputStream(), viewWidth, viewHeight);
							}
						}
						conn.disconnect();
					} catch (Throwable e) {
						DownloadUtils.logException(e);
					}
				}
				
			}
			// Also serves cached copies when the network is down or the download failed.
			if (bitmap == null && cache != null && cache.checkDiskCache()) {
				bitmap = cache.getBitmapFromDiskCache(url, viewWidth, viewHeight);
			}
			// Only a Bitmap goes into the memory cache; a Movie from the disk cache does not.
			if (bitmap != null && bitmap instanceof Bitmap)
				cache.addBitmapToMemCache((Bitmap) bitmap, url, viewWidth, viewHeight);
			
			return bitmap;
		}

		//load zip file from net
		public final Bitmap loadFromNetZip() {
			Log.d("image", "load from net zip : " + url);
			Bitmap bitmap = null;
			boolean isNetAvailable = DownloadUtils.isNetworkAvailable(context);
			if (isNetAvailable) {
				HttpURLConnection conn;
				try {
					URL urls = new URL(url);
					conn = (HttpURLConnection) urls.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(10 * 1000);
					// Without a disk cache nothing is decoded, so this method then returns null.
					if (cache != null && cache.checkDiskCache()) {
						cache.addStreamToDiskCache(url, conn.getInputStream());
					} else {
						DownloadUtils.logInfo("decode stream from net");
					}
					conn.disconnect();
				} catch (Throwable e) {
					DownloadUtils.logException(e);
				}
			}
			if (cache != null && cache.checkDiskCache()) {
				// Reads the downloaded archive back through the zip-aware disk cache call.
				bitmap = cache.getBitmapFromZipDiskCache(url, viewWidth, viewHeight);
			}
			if (bitmap != null)
				cache.addBitmapToMemCache(bitmap, url, viewWidth, viewHeight);
			return bitmap;
		}
	}

	/**
	 * Holds the task weakly so the drawable does not keep a finished task alive.
	 */
	public static class AsyncDrawable extends BitmapDrawable {
		public final WeakReference<LoadTask> taskRef;

		public AsyncDrawable(Resources res, Bitmap bitmap, LoadTask task) {
			super(res, bitmap);
			taskRef = new WeakReference<LoadTask>(task);
		}
	}

	/**
	 * Returns null for a null view, a drawable of any other type, or a task already collected;
	 * tasks compare the result with themselves to detect a reused view.
	 */
	public static LoadTask getLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.taskRef.get();
			}
		}
		return null;
	}

}
