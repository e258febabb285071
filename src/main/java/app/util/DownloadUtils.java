/*
 * Static helpers with no shared state beyond external storage folders. Downloads build on
 * openConnection and readAll, and getDownloadDir anchors both downloaded files and the icon cache
 * that getFilePath names. The image decoders share calculateInSampleSize and do a bounds-only pass
 * before the real decode. The install helpers hand files to other apps through getFileUri, and
 * handleTask turns a task's extra JSON into report requests.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.beldalin.operob.device.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.device.SignUtil;
import app.download.model.DownloadInfo;
import app.install.UrlPingTask;
import common.util.FragmentLookup;
import lib.io.StreamCopier;

/**
 * Helpers of the ad SDK's downloads and image loading: logging, files and connections, image
 * decoding, asset bitmaps, install intents and the download and install reports.
 */
public class DownloadUtils {
    public static final String TAG = "OrexDownload";

    /**
     * String.valueOf makes a null message log as the text null.
     */
    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    /**
     * Only logs; the exception is not rethrown.
     */
    public static void handleException(Throwable e) {
        logException(e);
    }

    // ---- files and connections

    /** Downloaded apps, with a trailing separator. */
    public static String getDownloadDir() {
        // mkdirs runs on every call, so the folder exists before callers write there. The trailing
        // separator lets callers append a bare name, as handleResponse does with the file name.
        File dir = new File(Environment.getExternalStorageDirectory(), "orex/download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Where the file fetched from url is kept: the download folder's icons, named by url's hash. */
    public static String getFilePath(String url) {
        File dir = new File(getDownloadDir(), "icons");
        dir.mkdirs();
        // Same SignUtil.hash as EffectCache.hashKey, so one URL always maps to one file name, with
        // no extension.
        return new File(dir, SignUtil.hash(url)).getAbsolutePath();
    }

    /** The last path segment of a URL file part, without its query. */
    public static String getFileName(String file) {
        // Example: /apps/game.apk?v=2 drops the query, keeps game.apk, then drops the extension to
        // give game. A leading dot is kept, so .nomedia stays whole. A null or empty result falls
        // back to the current time in milliseconds.
        String name = file == null ? "" : file;
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        return name.isEmpty() ? String.valueOf(System.currentTimeMillis()) : name;
    }

    public static byte[] readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    public static byte[] downloadBytes(String url) throws IOException {
        HttpURLConnection connection = openConnection("GET", url, 10000, 10000, null);
        try (InputStream in = connection.getInputStream()) {
            // A status outside 200 to 299 gives null instead of a body, and callers such as the
            // icon cache treat null as nothing fetched. For HttpURLConnection, statuses of 400 and
            // up already throw from getInputStream.
            return connection.getResponseCode() / 100 == 2 ? readAll(in) : null;
        } finally {
            connection.disconnect();
        }
    }

    /** An opened connection; range, when given, is sent as the Range header ("bytes=0-"). */
    public static HttpURLConnection openConnection(String method, String url, int connectTimeout, int readTimeout, String range)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // A null range sends no Range header, as in downloadBytes.
        if (range != null) connection.setRequestProperty("Range", range);
        // connect() runs here, so callers can read the response code at once. Connection failures
        // surface as IOException from this call.
        connection.connect();
        return connection;
    }

    public static boolean deleteFile(String path) {
        // A null path and a failed delete both give false.
        return path != null && new File(path).delete();
    }

    public static boolean deleteDir(String path) {
        return path != null && StreamCopier.deleteQuietly(new File(path));
    }

    public static String getUserAgent(Context context) {
        return DeviceInfo.getUserAgent(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return FragmentLookup.isNetworkAvailable(context);
    }

    // ---- images

    /** The power-of-two sample size that keeps the image at least reqWidth by reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000 by 3000 image with request 1000 by 700 doubles to 2 and then 4, since
        // 1000 by 750 still fits, but not to 8, so 4 is returned. A non-positive request keeps 1.
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) return sample;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes the stream, sampled down towards reqWidth by reqHeight. */
    public static Bitmap decodeSampledStream(InputStream in, int reqWidth, int reqHeight) throws IOException {
        // The whole stream is buffered because it must be decoded twice: once for bounds only,
        // once for pixels.
        byte[] bytes = readAll(in);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public static Bitmap decodeSampledInputStream(InputStream in, int reqWidth, int reqHeight) throws IOException {
        try {
            return decodeSampledStream(in, reqWidth, reqHeight);
        } catch (OutOfMemoryError e) {
            logError("decode failed: " + e);
            return null;
        }
    }

    /** The image entry fileName inside the zip that the stream reads. */
    public static Bitmap decodeStreamFromZip(FileInputStream in, String fileName) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            // Entry names are compared whole, including any folder prefix. The first match is
            // decoded and later entries are not read. Closing the ZipInputStream also closes in.
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.getName().equals(fileName)) return BitmapFactory.decodeStream(zip);
            }
        }
        return null;
    }

    /** A drawable named resName inside the apk at apkPath, which need not be installed. */
    public static Bitmap decodeUninstalledPreview(Context context, String apkPath, String resName, int reqWidth, int reqHeight) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
            if (info == null) return null;
            // Both source paths point at the archive so that getResourcesForApplication loads its
            // resources. An id of 0 below means no drawable of that name.
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
            Resources resources = pm.getResourcesForApplication(info.applicationInfo);
            int id = resources.getIdentifier(resName, "drawable", info.packageName);
            if (id == 0) return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, id, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(resources, id, options);
        } catch (Exception | OutOfMemoryError e) {
            logError("preview of " + apkPath + " failed: " + e);
            return null;
        }
    }

    /** A bitmap from the app's assets, or null. */
    public static Bitmap loadAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            logError("no asset " + name);
            return null;
        }
    }

    public static Bitmap loadBitmap(Context context, String name) {
        return loadAsset(context, name);
    }

    /** The app's own icon, for notifications without an icon of their own. */
    public static Bitmap getDefaultIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }

    // ---- install

    /** Views a downloaded file with the app that handles its type. */
    public static Intent getOpenFileIntent(Context context, String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(context, new File(path)), type == null ? "*/*" : type);
        // The read grant lets the opened app read the content URI, and NEW_TASK allows starting
        // from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** A content URI of a downloaded file, given through the app's FileProvider. */
    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus .fileprovider. getUriForFile throws
        // IllegalArgumentException when no provider with that authority covers the file.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Intent getInstallIntent(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(context, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** From Android 8, opens the setting that lets this app install apps, when it may not yet. */
    public static void requestInstallPermission(Context context) {
        // Before Android 8, or once the permission is held, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // ---- reports

    /**
     * Sends the reports that the task's extra lists under event ("download" or "install"): each
     * "method>>url" entry is requested once.
     */
    public static void handleTask(String event, Context context, DownloadInfo info) {
        try {
            // Expected shape: extra holds an object under event whose url array has entries like
            // GET>>address. split with limit 2 cuts at the first >>, so the address may itself
            // contain it, and entries without >> are skipped.
            JSONObject section = new JSONObject(info.extra).optJSONObject(event);
            JSONArray urls = section == null ? null : section.optJSONArray("url");
            for (int i = 0; urls != null && i < urls.length(); i++) {
                String[] entry = urls.optString(i, "").split(">>", 2);
                if (entry.length == 2) new UrlPingTask(entry[0], entry[1]).execute(context);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void broadcastStatus(String event, Context context, DownloadInfo info) {
        // Sends the same reports as handleTask.
        handleTask(event, context, info);
    }

    static byte[] readAll(InputStream in) throws IOException {
        // Holds the whole content in memory; used by readFile, downloadBytes and
        // decodeSampledStream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamCopier.copy(in, out, null, null, null);
        return out.toByteArray();
    }
}
