/*
 * Lazily creates one shared EffectCache whose disk cache lives in a hidden .cache folder under the
 * external effect directory. Beside it sits an OkHttp client whose every request passes through
 * ServerOverride, and hashKey gives the cache key for a URL.
 */
package app.magic.main.core.ui.finger.cache;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.device.SignUtil;
import app.host.wallpaper.core.utils.WallpaperEffectUtils;
import app.network.ServerOverride;
import okhttp3.OkHttpClient;

/** Downloaded effect zips: a 50 MiB disk cache keyed by the zip URL's hash, and its HTTP client. */
public class EffectCache {
    public static final long MAX_SIZE = 50L * 1024 * 1024;
    public static String cacheDir = new File(WallpaperEffectUtils.getExternalEffectDir(), ".cache").getAbsolutePath();
    private static EffectCache instance;

    public DiskCache diskCache;
    public final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new ServerOverride())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public EffectCache() {
        try {
            // On IOException the error is only printed and diskCache stays null, so callers must
            // check it before use.
            diskCache = DiskCache.open(new File(cacheDir), 1, 1, MAX_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so two threads cannot each build an instance.
     */
    public static synchronized EffectCache getInstance() {
        if (instance == null) instance = new EffectCache();
        return instance;
    }

    public String hashKey(String url) {
        return SignUtil.hash(url);
    }
}
