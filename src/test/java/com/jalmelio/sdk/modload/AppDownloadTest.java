package com.jalmelio.sdk.modload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.beldalin.ad.view.BP;
import com.beldalin.ad.view.ND;
import com.jalmelio.orex.gold.GoldUtils;
import com.jalmelio.orex.gold.action.AdInfo;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import app.download.db.DownloadDatabase;
import app.download.model.DownloadInfo;
import app.download.model.ThreadInfo;
import app.modload.download.DownloadManager;
import app.network.ContentServerRule;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    @Rule
    public ContentServerRule content = new ContentServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final byte[] apk = read("stubs/server/data/apps/star-catcher.apk");

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String apkUrl() {
        return "http://127.0.0.1:" + content.server.port() + "/file/apps/star-catcher.apk";
    }

    private AdInfo ad() {
        BP slot = new BP();
        slot.a = "ad-9";
        slot.p = "YOUR_AD_PLACEMENT_ID";
        slot.cbu = "http://127.0.0.1:" + content.server.port() + "/adx/sdk/stat";
        ND content = new ND();
        content.pn = "com.example.game";
        content.t = "Star Catcher";
        return new AdInfo(slot, content);
    }

    @Test
    public void downloadsInRangesNotifiesAndReportsTheInstall() throws InterruptedException {
        AdInfo ad = ad();
        GoldUtils.registerDownloadReceiver(context, ad);
        GoldUtils.startDownload(context, ad, apkUrl());
        WallpaperTestSupport.idleUntil(() -> ad.appStatus == 8);

        // the progress broadcast reached the ad's receiver
        assertEquals(8, ad.appStatus);
        assertEquals(100, ad.dlProgress);
        DownloadManager manager = DownloadService.getManager(context);
        DownloadInfo info = manager.queryCompleted().get(0);
        assertEquals(apk.length, info.size);
        assertEquals(apk.length, info.progress);
        assertEquals(0, info.supportRanges);
        assertArrayEquals(apk, read(info.path));
        Cursor threads = ((DownloadDatabase) manager.databaseHelper).readableDb.query("modload_thread_info",
                DownloadDatabase.threadColumns, "downloadInfoId=?", new String[]{info.taskKey}, null, null, null);
        assertTrue(threads.getCount() > 1);
        threads.close();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertNotNull(done.contentIntent);

        // installing the app reports the install
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        context.sendBroadcast(added);
        WallpaperTestSupport.idleUntil(() -> content.server.ads.stats.contains("install"));
        assertTrue(content.server.ads.stats.contains("install"));
    }

    @Test
    public void aResumedDownloadFetchesOnlyWhatItLacks() throws Exception {
        DownloadInfo.Builder builder = new DownloadInfo.Builder();
        builder.info.uri = apkUrl();
        DownloadInfo info = builder.build();
        info.pkgName = "com.example.resume";
        info.size = apk.length;
        File partial = new File(context.getCacheDir(), "resume.part");
        info.path = partial.getPath();
        // the first half was fetched before the interruption; zeros stand in for it, so a second
        // fetch of that half would show
        int half = apk.length / 2;
        try (RandomAccessFile file = new RandomAccessFile(partial, "rw")) {
            file.setLength(half);
        }
        ThreadInfo first = new ThreadInfo(0, info.taskKey, info.uri, 0, half - 1);
        first.progress = half;
        ThreadInfo second = new ThreadInfo(1, info.taskKey, info.uri, half, apk.length);
        info.threads = Arrays.asList(first, second);

        DownloadService.startDownload(context, info);
        WallpaperTestSupport.idleUntil(() -> info.status == 5);
        assertEquals(5, info.status);
        byte[] result = read(info.path);
        assertArrayEquals(new byte[half], Arrays.copyOfRange(result, 0, half));
        assertArrayEquals(Arrays.copyOfRange(apk, half, apk.length), Arrays.copyOfRange(result, half, apk.length));
    }
}
