/*
 * Keeps decoded bitmaps in a memory LRU cache keyed by URL and target size, and raw image bytes in
 * a disk cache under cacheDir keyed by an MD5 of the URL. The constructor sizes the memory cache
 * and opens the disk cache on a background thread. Each disk read or write first waits on lock
 * until initDiskCache has run once and set diskCacheReady. checkDiskCache can start a forced
 * reopen on another thread when the directory becomes unusable.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import androidx.collection.LruCache;

import app.magic.main.core.ui.finger.cache.DiskCache;
import app.util.DownloadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapCache {

    /**
     * Weighed in kilobytes by BitmapLruCache.sizeOf; keys come from buildKey, so one URL can hold
     * several entries of different sizes.
     */
    public LruCache<String, Bitmap> memCache;
    public DiskCache diskCache;
    private static final long DISK_CACHE_SIZE = 1024 * 1024 * 400; // 400MB

	public static String cacheDir =
			Environment.getExternalStorageDirectory().toString() + "/examplevendor/picture/pic/";

    public static BitmapCache instance;

    /**
     * Guards diskCache and diskCacheReady; waiters are woken by notifyAll at the end of
     * initDiskCache.
     */
    public final Object lock = new Object();
    /**
     * Set true after the first init attempt even when no disk cache opened, and never set back to
     * false, so waiters do not block forever once init has run.
     */
    public boolean diskCacheReady = false;

    /**
     * The unlocked check returns an existing instance; the second check under the class lock keeps
     * two threads from both constructing one.
     */
    public static BitmapCache getInstance() {
	    if (instance != null) {
		    return instance;
	    }
        synchronized (BitmapCache.class) {
            if (instance == null) {
                instance = new BitmapCache();
            }
            return instance;
        }
    }

	public BitmapCache() {
        Log.d("image","initMemCache");
		final float percent = 0.125f;
		// Get max available VM memory, exceeding this amount will throw an
		// OutOfMemory exception. Stored in kilobytes as LruCache takes an
		// int in its constructor.
		final int memClass = Math.round(Runtime.getRuntime().maxMemory() * percent / 1024.0f);

		// Use part of the available memory for this memory cache.
		// 图片内存最多用到32MB
		final int limitSize = 32 * 1024;
		// Caps the budget at 32768 KB: a 128 MB heap gives memClass 128*1024*1024*0.125/1024 =
		// 16384 KB, used as is, while a 512 MB heap gives 65536 KB, cut to 32768.
		final int cacheSize = (memClass > limitSize) ? limitSize : memClass;
		memCache = new BitmapLruCache(this, cacheSize);
		
		// Disk setup runs on a separate thread so construction returns at once; disk callers block
		// on lock until it finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDiskCache(false);		
			}
		}).start();
	}

	/**
	 * 检查disk cache可不可用，并且做些修复工作
	 * @return disk可用返回true，否则返回false
	 */
	public boolean checkDiskCache() {
		// A cache that never opened reports false without attempting a reopen.
		if (diskCache == null) {
			return false;
		}

	    File directory = new File(cacheDir);
	    // A missing or inaccessible directory starts a forced reopen in the background and returns
	    // false at once; the reopen closes and drops the current cache first.
	    if (!(directory.exists() && directory.canRead() && directory.canWrite())) {
	    	new Thread(new Runnable() {				
				@Override
				public void run() {
					//DiskLruCache没有打开时或者SD卡没挂载上，会导指空指针
					//出现的时候：空间满，SD卡移除
					initDiskCache(true);
				}
			}).start();
	    	return false;
	    }
	    return true;
	}

	/**
	 * For example url "a.png" with 100 and 50 gives "a.png#W100#H50".
	 */
	public final String buildKey(String url, int width, int height) {
		return url + "#W" + width + "#H" + height;
	}

	public void initDiskCache(boolean forceReInit) {
		Log.d("image","initDiskCache");
		// 检查disk cache，同步操作
		synchronized (lock) {
            // Opens only when nothing is open, the open cache's journalWriter is null, or a reopen
            // is forced.
            if ((diskCache == null || diskCache.journalWriter == null) || forceReInit) {
				try {
					if (diskCache != null && forceReInit) {
						diskCache.close();
					}
				} catch (IOException e) {
                    Log.d("image","mDiskLruCache delete=" + e);
				}
				// A forced reinit drops the closed cache; it stays null unless a new one opens.
				if (forceReInit) diskCache = null;
				
				File dir = new File(cacheDir);
                if (!dir.exists()) {
                    Log.d("image","mkdirs for diskcache");
                    dir.mkdirs();
                }
				
				// Example: 300 MB usable halves 400 MB once to 200 MB; under 10 MB usable gives
				// -1, so no cache opens and diskCache stays null. Halving always ends above zero
				// because usable space is at least 10 MB on that branch.
				final long freeSize = dir.getUsableSpace(); 
				long diskCacheSize = 0;             //在sd卡有空间的情况下，根据情况来调整cache大小
				if (freeSize < 10 * 1024 * 1024)    //为了不影响下载sd卡空间必须大于10M
					diskCacheSize = -1;
                else {
					diskCacheSize = DISK_CACHE_SIZE;
					while (diskCacheSize > freeSize)
					    diskCacheSize /= 2;
                }
                Log.d("image","initDiskCache diskCacheSize ＝ " + String.valueOf(diskCacheSize));
                if (diskCacheSize > 0) {
                    try {
                        diskCache = DiskCache.open(dir, 2, 1, diskCacheSize);
                    } catch (IOException e) {
                        diskCache = null;
                        DownloadUtils.logException(e);
                    }
                } else {
                    DownloadUtils.logError("disk space not enough! space = " + String.valueOf(dir.getUsableSpace()));
                }
			}

			// Runs whether or not a cache opened, so waiters proceed and find diskCache null on
			// failure.
			diskCacheReady = true;
			lock.notifyAll();
		}
    }

	public Object getBitmapFromDiskCache(String url, int width, int height) {
        Log.d("image", "getBitmapFromDiskCache url = " + url + " width = " + width + " height = " + height);
        // 等待disk cache慨，同步操作
		final String key = hashKeyForDisk(url);
		Object bitmap = null;
		synchronized (lock) {
			// Loops because wait can return before readiness; an interrupt is logged and waiting
			// continues.
			while (!diskCacheReady) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
                    DownloadUtils.logException(e);
				}
			}

			if (diskCache != null) {
				InputStream inputStream = null;
				DiskCache.Snapshot snapshot = null;
				try {
					snapshot = diskCache.get(key);
					// No entry counts as a miss.
					if (snapshot == null) {
						return null;
					}

					inputStream = snapshot.inputStreams[0];
					if (inputStream != null) {
						bitmap = DownloadUtils.decodeSampledInputStream(inputStream, width, height);
					}
				} catch (IOException e) {
					// a read failure is treated as a cache miss
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							//nothing
						}
					}
				}
			}
		}
		return bitmap;
	}

	public Bitmap getBitmapFromZipDiskCache(String url, int width, int height) {
        Log.d("image", "getBitmapFromZipDiskCache url = " + url + " width = " + width + " height = " + height);
		// 等待disk cache慨，同步操作
		final String key = hashKeyForDisk(url);
		Bitmap bitmap = null;
		synchronized (lock) {
			while (!diskCacheReady) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
                    DownloadUtils.logException(e);
				}
			}

			if (diskCache == null) {
				return null;
			}

			InputStream inputStream = null;
			DiskCache.Snapshot snapshot = null;
			try {
				snapshot = diskCache.get(key);
				if (snapshot == null) {
					return null;
				}

				inputStream = snapshot.inputStreams[0];

				if (inputStream != null) {
					final String fileName = "preview.png";
					// The stored entry is read as a zip archive and only its preview.png member is
					// decoded.
					Bitmap pngBitmap = DownloadUtils.decodeStreamFromZip((FileInputStream) inputStream, fileName);
                    if (pngBitmap != null) {
                        bitmap = pngBitmap;
					} 
				}
			} catch (IOException e) {
                DownloadUtils.logException(e);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
                        DownloadUtils.logException(e);
					}
				}
			}
		}
		return bitmap;
	}
	
	public void addBitmapToMemCache(Bitmap bitmap, String url, int width, int height) {
        Log.d("image", "addBitmapToMemCache url = " + url + " width = " + width + " height = " + height);
		if (url == null || url.length() < 1 || bitmap == null) {
			return;
		}

        if (memCache != null) {
			memCache.put(buildKey(url, width, height), bitmap);
        }
	}

    // A hashing method that changes a string (like a URL) into a hash suitable for using as a
    // disk filename.
	public final String hashKeyForDisk(String kc) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			mDigest.update(kc.getBytes());
			byte[] bytes = mDigest.digest();
			StringBuilder sb = new StringBuilder();
			// Each byte becomes two hex digits, 0x0a padded to "0a", giving 32 characters for
			// MD5's 16 bytes.
			for (byte b : bytes) {
				String hex = Integer.toHexString(0xFF & b);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			cacheKey = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The fallback key is the decimal String.hashCode, which can be negative.
			cacheKey = String.valueOf(kc.hashCode());
		}
		return cacheKey;
	}

	public void addStreamToDiskCache(String url, InputStream stream) {
        Log.d("image", "addStreamToDiskCache url = " + url);
		// 等待disk cache慨，同步操作
		synchronized (lock) {
			while (!diskCacheReady) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
                    DownloadUtils.logException(e);
				}
			}

			if (diskCache != null) {
				final String key = hashKeyForDisk(url);
				DiskCache.Editor editor = null;
				
				BufferedInputStream bis = null;
				BufferedOutputStream bos = null;
				try {
					// A null editor means nothing is written for this URL.
					editor = diskCache.edit(key, -1L);
					if (editor != null) {
                        bis = new BufferedInputStream(stream);
                        bos = new BufferedOutputStream(editor.newOutputStream(0));
                        int charOfXml;
                        while ((charOfXml = bis.read()) != -1) {
                            bos.write(charOfXml);
                        }
                        // Flushing before commit pushes the buffered bytes into the entry.
                        bos.flush();
						editor.commit();
					}					
				} catch (Exception e) {
                    DownloadUtils.logException(e);
				} finally {
					try {
						// Closing bis also closes the caller's stream.
						if (bis != null) {
							bis.close();
						}
						if (bos != null) {
							bos.close();
						}
					} catch (IOException e) {
                        DownloadUtils.logException(e);
					}
				}
			}
		}
	}

}
