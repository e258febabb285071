/*
 * Memory LRU cache whose entries weigh their bitmap's pixel bytes in kilobytes, rounded down but
 * at least 1.
 */
package app.imageloader;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {
	public final BitmapCache bitmapCache;

	public BitmapLruCache(BitmapCache cache, int size) {
		super(size);
		bitmapCache = cache;
	}

	@Override
	public int sizeOf(String key, Bitmap bitmap) {
		int ret = (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
		return ret == 0 ? 1 : ret;
	}
}
