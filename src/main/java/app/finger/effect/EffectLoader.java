/*
 * Turns an EffectPojo into a loaded EffectRenderer and reports it through EffectApplyListener.
 * load picks a path by the pojo's runtime type: online effects are downloaded into EffectCache's
 * disk cache, unzipped into a per-id folder under effectRoot and parsed, unless that folder
 * already holds the extracted files; local effects are parsed from their own path; the none effect
 * is reported at once. Parsing runs in resolveResource on an AsyncTask background thread, and the
 * listener is called from onPostExecute on the main thread with state 0 for success, 1 for a
 * failed download or unzip, and 2 for a null renderer.
 */
package app.finger.effect;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import lib.io.StreamCopier;
import app.network.ApiClient;
import app.effect.particle.EffectRenderer;
import app.host.wallpaper.core.utils.WallpaperEffectUtils;
import app.magic.main.core.ui.finger.cache.DiskCache;
import app.magic.main.core.ui.finger.cache.EffectCache;
import magic.effect.net.EffectApi;
import magic.effect.net.EffectCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.finger.magic.ui.finger.pojo.LocalEffectPojo;
import com.nb.finger.magic.ui.finger.pojo.NoneEffectPojo;
import com.nb.finger.magic.ui.finger.pojo.OnlineEffectPojo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EffectLoader {
    /**
     * Ends in a separator so getEffectDir can append the id directly; an effect with id 42 lives
     * in effectRoot followed by 42.
     */
    public static final String effectRoot = WallpaperEffectUtils.getExternalEffectDir().getAbsolutePath() + File.separator;

    public EffectPojo effect;

    public EffectLoader(EffectPojo effect) {
        this.effect = effect;
    }

    /**
     * 加载特效
     *
     * @param callback 特效准备好回调
     */
    public void load(@NonNull final EffectApplyListener callback) {
        // Each call starts a new task, since an AsyncTask instance can be executed only once; only
        // the NoneEffectPojo branch calls back synchronously on the caller's thread, with state 0,
        // no renderer and the path "0".
        if (effect instanceof OnlineEffectPojo) {
            new DownloadEffectTask(callback).execute();
        } else if (effect instanceof LocalEffectPojo) {
            new ApplyLocalEffectTask((LocalEffectPojo) effect, callback).execute();
        } else if (effect instanceof NoneEffectPojo) {
            callback.onEffectApplied(0, effect, null, "0");
        } else {
            // Any other EffectPojo subtype ends in an exception, so a new subtype needs its own
            // branch here.
            throw new IllegalArgumentException("wrong params pojo : " + effect);
        }
    }

    static {
        // Runs once when the class loads and makes sure a diy folder exists next to the per-id
        // effect folders.
        File diyFile = new File(WallpaperEffectUtils.getExternalEffectDir(), "diy");
        if (!diyFile.exists()) {
            diyFile.mkdirs();
        }
        diyFile.getAbsolutePath();
    }

    public String getEffectDir() {
        return effectRoot + effect.id;
    }

    /**
     * A LocalEffectPojo with a non-empty path is parsed from that path; every other case,
     * including a local effect whose path is null or empty, falls back to the per-id folder. It
     * does blocking file work and is only called from the tasks' doInBackground.
     */
    public EffectRenderer resolveResource() {
        String extractPath = null;
        if (effect instanceof LocalEffectPojo) {
            extractPath = ((LocalEffectPojo) effect).getEffectPath();
        }
        if (TextUtils.isEmpty(extractPath)) {
            extractPath = getEffectDir();
        }
        return app.effect.particle.EffectLoader.loadEffect(extractPath);
    }

    /**
     * Downloads, extracts and parses an online effect; it reads effect through the enclosing
     * EffectLoader, so each task works for exactly one loader.
     */
    public class DownloadEffectTask extends AsyncTask<Void, Void, EffectRenderer> {

        /**
         * Set only when the download or unzip path ends without a renderer; onPostExecute maps it
         * to state 1.
         */
        public boolean loadFailed = false;
        @NonNull
        public final EffectApplyListener callback;
        /**
         * Filled at the start of doInBackground so that both success and failure callbacks carry
         * the folder path.
         */
        public String effectPath;

        public DownloadEffectTask(@NonNull EffectApplyListener callback) {
            this.callback = callback;
        }

        /**
         * 解压缩zip到指定的路径
         */
        public final void unzipEffect(String absoluteZipPath) throws IOException {
            // mkdirs makes sure the target folder exists, and the empty .nomedia file tells
            // Android's media scanner to skip it, which keeps effect images out of the gallery.
            String extractPath = getEffectDir() + "/";

            File fileDir = new File(extractPath);
            if (fileDir.exists()) {
                fileDir.delete();
            }
            fileDir.mkdirs();
            new File(extractPath + ".nomedia").createNewFile();
            // Every entry is checked against this canonical base, in which any .. segments are
            // already resolved.
            String basePath = fileDir.getCanonicalPath();

            ZipFile zipFile = new ZipFile(absoluteZipPath);
            Enumeration zList = zipFile.entries();
            ZipEntry ze;

            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                String entryName = ze.getName();
                File file = new File(extractPath + entryName);
                String targetPath = file.getCanonicalPath();
                // Rejects entries that resolve outside the folder: with base /e/42, an entry
                // ../a.png becomes /e/a.png, and one resolving to /e/420/x starts with /e/42 but
                // not /e/42/, so both close the zip and throw, and the task ends in state 1.
                if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                    zipFile.close();
                    throw new IOException("Zip entry is outside the target dir: " + entryName);
                }
                if (ze.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made first because a file entry may come before its directory
                // entry, or have none.
                file.getParentFile().mkdirs();
                file.createNewFile();

                // get the output stream of the file
                InputStream fin = zipFile.getInputStream(ze);
                OutputStream fout = null;
                try {
                    fout = new FileOutputStream(extractPath + File.separator + entryName);
                    // A failed copy of one entry is caught here, so extraction continues with the
                    // next entry.
                    StreamCopier.copy(fin, fout, null, null, null);
                } catch (IOException e) {
                } finally {
                    if (null != fout) {
                        try {
                            fout.close();
                        } catch (IOException e) {
                        }
                    }

                    if (null != fin) {
                        try {
                            fin.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
            zipFile.close();
        }

        @Override
        public EffectRenderer doInBackground(Void... params) {
            // Set before any early return so that every callback reports the per-id folder.
            effectPath = getEffectDir();
            boolean isFileExist = false;
            // 提前检测一次压缩包内的文件名
            File dir = new File(effectPath);
            // A folder that already holds effect.png, preview.png and config.json counts as
            // extracted and skips the cache and the network; if any one of the three is missing,
            // the full download path runs.
            if (dir.exists() && dir.isDirectory()) {
                String[] list = dir.list();
                if (list != null) {
                    List<String> names = Arrays.asList(list);
                    isFileExist = names.contains("effect.png") && names.contains("preview.png") && names.contains("config.json");
                }
            }
            if (isFileExist) { // 说明已经解压过，没必要再次重试
                return resolveResource();
            }
            // Looks up the zip in the disk cache under the hashed file URL; a missing disk cache
            // counts as not available.
            EffectCache effectCache = EffectCache.getInstance();
            DiskCache diskCache = effectCache.diskCache;
            boolean isAvalable = false;
            if (diskCache != null) {
                DiskCache.Snapshot cached = diskCache.get(effectCache.hashKey(effect.fileUrl));
                if (cached != null) {
                    isAvalable = cached.getFile(0).exists();
                }
            }
            // For an uncached zip, a request with the effect id is queued on ApiClient with
            // EffectCallback; it runs asynchronously, and nothing below waits for it or reads its
            // result.
            if (!isAvalable) {
                ApiClient.getInstance().create(EffectApi.class)
                        .fetchEffect("https://contents.jalmelio.com/json.php?do=Resource.TouchEffects.Down", effect.id)
                        .enqueue(new EffectCallback());
            }
            // 下载压缩包到磁盘缓存（已缓存则直接使用）
            EffectCache cache = EffectCache.getInstance();
            String fileUrl = effect.fileUrl;
            String zipPath = null;
            // With no disk cache, zipPath stays null and the task ends in state 1.
            if (cache.diskCache != null) {
                DiskCache.Snapshot snapshot = cache.diskCache.get(cache.hashKey(fileUrl));
                // Downloads only when there is no snapshot or its file is gone; otherwise the
                // cached zip is reused as it is.
                if (snapshot == null || !snapshot.getFile(0).exists()) {
                    boolean downloaded = false;
                    if (cache.diskCache != null) {
                        File cacheDir = new File(EffectCache.cacheDir);
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        OutputStream out = null;
                        InputStream in = null;
                        DiskCache.Editor editor = null;
                        try {
                            Request.Builder requestBuilder = new Request.Builder();
                            requestBuilder.url(fileUrl);
                            requestBuilder.get();
                            // execute blocks this background thread until the response arrives,
                            // which is why it sits in doInBackground.
                            Call call = cache.client.newCall(requestBuilder.build());
                            Response response = call.execute();
                            if (response.isSuccessful()) {
                                byte[] buffer = new byte[4096];
                                // The body is streamed into the cache entry in 4096-byte chunks
                                // rather than held in memory whole; a null editor leaves
                                // downloaded false.
                                editor = cache.diskCache.edit(cache.hashKey(fileUrl), -1L);
                                if (editor != null) {
                                    out = editor.newOutputStream(0);
                                    in = response.body().byteStream();
                                    int read;
                                    while ((read = in.read(buffer)) != -1) {
                                        out.write(buffer, 0, read);
                                    }
                                    // Reached only after the whole body is written; an IOException
                                    // midway skips the commit and aborts the edit.
                                    editor.commit();
                                    downloaded = true;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On an IOException the edit is aborted instead of committed.
                            if (editor != null) editor.abort();
                        } finally {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                                if (in != null) {
                                    in.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The snapshot is read again only after a committed download; a failed
                    // response, a null editor or an IOException leaves it null, which ends in
                    // state 1.
                    snapshot = downloaded ? cache.diskCache.get(cache.hashKey(fileUrl)) : null;
                }
                if (snapshot != null) {
                    File zipFile = snapshot.getFile(0);
                    if (zipFile.exists()) {
                        zipPath = zipFile.getAbsolutePath();
                    }
                }
            }
            // A zip that extracts without error is parsed at once; an IOException from extraction
            // falls through to the failure below.
            if (zipPath != null) {
                try {
                    unzipEffect(zipPath);
                    return resolveResource();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            loadFailed = true;
            return null;
        }

        @Override
        public void onPostExecute(EffectRenderer effectRenderer) {
            // State 0 means a renderer was built, 1 means download or extraction failed, and 2
            // means resolveResource itself returned null, either for an already extracted folder
            // or right after unzipping.
            int state;
            if (effectRenderer != null) {
                state = 0;
            } else if (loadFailed) {
                state = 1;
            } else {
                state = 2;
            }
            callback.onEffectApplied(state, effect, effectRenderer, effectPath);
        }
    }

    /**
     * Parses a local effect off the main thread and reports only state 0 for a renderer or 2 for
     * null, never 1.
     */
    public class ApplyLocalEffectTask extends AsyncTask<Void, Void, EffectRenderer> {
        @NonNull
        public final EffectApplyListener callback;
        public final LocalEffectPojo localEffect;

        public ApplyLocalEffectTask(LocalEffectPojo localEffect, EffectApplyListener callback) {
            this.callback = callback;
            this.localEffect = localEffect;
        }

        @Override
        public EffectRenderer doInBackground(Void... params) {
            return resolveResource();
        }

        @Override
        public void onPostExecute(EffectRenderer effectRenderer) {
            // Reports the local effect's own path even when resolveResource fell back to the
            // per-id folder because that path was empty.
            callback.onEffectApplied(effectRenderer != null ? 0 : 2,
                    effect, effectRenderer, localEffect.getEffectPath());
        }
    }

}
