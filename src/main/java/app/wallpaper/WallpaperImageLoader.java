/*
 * AsyncTask that fetches an image URL as a file through the Glide request from
 * WallpaperEffectUtils.getEffectConfig, decodes that file into a Drawable off the main thread, and
 * hands the path and drawable to an ImageLoadCallback on the main thread. cachedFile is written in
 * doInBackground and read in onPostExecute, which AsyncTask runs after it.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import app.host.wallpaper.core.utils.WallpaperEffectUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * A helper to download image and store in fs cache.
 */
public final class WallpaperImageLoader extends AsyncTask<Void, Void, Drawable> {
  public final Context context;
  public final String imageUrl;
  public final WallpaperViewModel.ImageLoadCallback callback;

  public WallpaperImageLoader(Context context, String imageUrl, WallpaperViewModel.ImageLoadCallback callback) {
    this.context = context;
    this.imageUrl = imageUrl;
    this.callback = callback;
  }

  public File cachedFile = null;

  @Override
  protected Drawable doInBackground(Void... voids) {
    try {
      RequestBuilder<File> builder = WallpaperEffectUtils.getEffectConfig(context).asFile()
              .load(imageUrl);

      //我们需要获取原始figure而已，所以不需要将bitmap加入内存缓存再加入imageView
      FutureTarget<File> future = builder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);

      // future.get blocks this worker thread until the download finishes or fails.
      cachedFile = future.get();
      if (cachedFile != null && cachedFile.exists()) {
        return Drawable.createFromPath(cachedFile.getAbsolutePath());
      } else {
        return null;
      }
    } catch (OutOfMemoryError e) {
      // Running out of memory while decoding yields a null drawable, but cachedFile may already be
      // set, so the callback can still receive the path.
      return null;
    } catch (InterruptedException | ExecutionException e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  protected void onPostExecute(Drawable drawable) {
    String filePath;
    if (cachedFile != null && cachedFile.exists()) {
      filePath = cachedFile.getAbsolutePath();
    } else {
      filePath = "";
    }

    callback.onImageLoaded(filePath, drawable);
  }
}
