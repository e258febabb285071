/*
 * Follows an app ad from tap to download to install with the ContentServerRule running. The ad
 * loads, its card click opens OpenActivity, and that page's WebView download listener hands an APK
 * link to the download code. The download manager from DownloadService writes the file and its
 * thread rows, posts a notification and starts the installer. The tests check this through the
 * manager's database, the notification shadow and the server's stats list. A second test seeds a
 * half-finished download to check resuming. Some static state outlives Robolectric's per-test
 * application, so @Before resets it.
 */
package com.jalmelio.sdk.modload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.jalmelio.orex.open.AdLoadTest;
import com.jalmelio.orex.open.GoldFactory;
import com.jalmelio.orex.orig.OpenActivity;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.download.db.DownloadDatabase;
import app.download.model.DownloadInfo;
import app.download.model.ThreadInfo;
import app.modload.download.DownloadManager;
import app.network.ContentServerRule;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    @Rule
    public ContentServerRule content = new ContentServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Context context = app;
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Read relative to the working directory; the first download is compared byte for byte with
     * these bytes.
     */
    private final byte[] apk = read("stubs/server/data/apps/star-catcher.apk");

    /**
     * Any read error fails the test as an AssertionError, which also lets the field initialiser
     * above call this.
     */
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

    /**
     * Each test is a new process for the statics that outlive Robolectric's app: the download
     * manager and FileProvider's roots.
     */
    @Before
    public void newProcess() {
        // Nulling the singleton makes the next getManager build a manager against this test's
        // context.
        DownloadManager.instance = null;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Taps the placement's self-served app ad, then its landing page's link to an APK. */
    private void tapAdAndItsLink(String placement, String link) throws InterruptedException {
        // The factory loads the placement into the Result, and done tells the poll when loading
        // has finished. The first loaded ad is bound with a plain View as its clickable view, so
        // clicking that View acts as a tap on the card.
        AdLoadTest.Result ads = new AdLoadTest.Result();
        new GoldFactory(context).load(placement, ads);
        WallpaperTestSupport.idleUntil(ads::done);
        View card = new View(context);
        ads.loaded.get(0).bindAdView(new FrameLayout(context), List.of(card));
        card.performClick();
        // The click only queues OpenActivity's intent; building the activity from that intent runs
        // the landing page.
        OpenActivity page = Robolectric.buildActivity(OpenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the page's WebView hands a tapped download link to its listener
        shadowOf(page.container.webView).getDownloadListener().onDownloadStart(
                "http://127.0.0.1:" + content.server.port() + link, "", "", "application/vnd.android.package-archive", 0);
    }

    /** The package's completed downloads. */
    private static List<DownloadInfo> completed(DownloadManager manager, String pkg) {
        // Filters the manager's completed list by package, so the other ad's downloads do not
        // count.
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : manager.queryCompleted()) if (pkg.equals(info.pkgName)) list.add(info);
        return list;
    }

    /** Waits for the package's download to end, and returns the notification titled as it. */
    private Notification downloaded(DownloadManager manager, String pkg, String title) throws InterruptedException {
        // Waits for the completed record first, then 2 more simulated seconds so the notification
        // posted after completion exists before the search.
        WallpaperTestSupport.idleUntil(() -> !completed(manager, pkg).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return notification(title);
    }

    private Notification notification(String title) {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // Matches on the title's prefix and returns the first match, or null when none
            // matches.
            if (String.valueOf(shadowOf(n).getContentTitle()).startsWith(title)) return n;
        }
        return null;
    }

    private long stats(String type) {
        // Counts while holding the list's lock, so the count does not overlap the server adding an
        // entry.
        synchronized (content.server.ads.stats) {
            return content.server.ads.stats.stream().filter(type::equals).count();
        }
    }

    @Test
    public void appAdsDownloadFromTheirLandingPageOnceAndInstallThroughAContentUri() throws InterruptedException {
        // Makes canRequestPackageInstalls report true, so the flow is expected to reach the
        // installer.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        DownloadManager manager = DownloadService.getManager(context);
        tapAdAndItsLink("YOUR_AD_PLACEMENT_ID", "/file/apps/star-catcher.apk");
        Notification done = downloaded(manager, "com.example.game", "Star Catcher 下载完成");

        assertEquals(1, completed(manager, "com.example.game").size());
        DownloadInfo info = completed(manager, "com.example.game").get(0);
        assertArrayEquals(apk, read(info.path));
        // Queries this task's rows in the thread table; more than one row means the file came down
        // in several ranges.
        Cursor threads = ((DownloadDatabase) manager.databaseHelper).readableDb.query("modload_thread_info",
                DownloadDatabase.threadColumns, "downloadInfoId=?", new String[]{info.taskKey}, null, null, null);
        assertTrue(threads.getCount() > 1);
        threads.close();
        // the installer and the completed notification get a content URI of that one file, once
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer gets a content URI, not a file path.
        assertEquals("content", install.getData().getScheme());
        // The completed notification's pending intent must carry the same URI as the installer
        // start.
        assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());
        // A second poll of the queue must be empty, so the installer started once.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The server logged exactly one "download" entry for this ad.
        assertEquals(1, stats("download"));

        // installing the app reports the install, once
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        WallpaperTestSupport.idleUntil(() -> stats("install") > 0);
        // Idling 2 more seconds gives a second report time to arrive before the count must still
        // be 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, stats("install"));

        // on a device that writes decimals with a comma, a second app ad does the same
        Locale.setDefault(Locale.GERMANY);
        tapAdAndItsLink("app_placement", "/file/apps/moon-miner.apk");
        done = downloaded(manager, "com.example.moon", "Moon Miner 下载完成");
        install = shadowOf(app).getNextStartedActivity();
        assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());
        // The URI ends with the second file's name, so it is not the first download's URI reused.
        assertTrue(install.getData().getPath().endsWith("moon-miner.apk"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // a link to a missing file ends in the failed notification
        tapAdAndItsLink("app_placement", "/file/apps/missing.apk");
        WallpaperTestSupport.idleUntil(() -> notification("Moon Miner 下载失败") != null);
        assertNotNull(notification("Moon Miner 下载失败"));
        // a download started ten minutes later leaves that failed one's record
        manager.taskList.get(0).createAt -= Duration.ofMinutes(10).toMillis();
        DownloadInfo.Builder next = new DownloadInfo.Builder();
        next.info.uri = apkUrl();
        DownloadService.startDownload(context, next.build());
        shadowOf(Looper.getMainLooper()).idle();
        // After the new download starts, modload_info must hold exactly one row with status 6.
        assertEquals(1, DatabaseUtils.queryNumEntries(((DownloadDatabase) manager.databaseHelper).readableDb, "modload_info", "status=6"));
    }

    @Test
    public void aResumedDownloadFetchesOnlyWhatItLacks() throws Exception {
        DownloadInfo.Builder builder = new DownloadInfo.Builder();
        builder.info.uri = apkUrl();
        DownloadInfo info = builder.build();
        info.pkgName = "com.example.resume";
        // The total length goes into the record, since the threads below split exactly that range.
        info.size = apk.length;
        File partial = new File(context.getCacheDir(), "resume.part");
        info.path = partial.getPath();
        // the first half was fetched before the interruption; zeros stand in for it, so a second
        // fetch of that half would show
        int half = apk.length / 2;
        // setLength on the new file pads it with zero bytes up to half.
        try (RandomAccessFile file = new RandomAccessFile(partial, "rw")) {
            file.setLength(half);
        }
        // Thread 0 covers bytes 0 to half - 1, and its progress already equals half; thread 1
        // starts at half. For example, a 1000-byte APK gives half = 500: thread 0 covers 0 to 499
        // with progress 500, and thread 1 starts at 500.
        ThreadInfo first = new ThreadInfo(0, info.taskKey, info.uri, 0, half - 1);
        first.progress = half;
        ThreadInfo second = new ThreadInfo(1, info.taskKey, info.uri, half, apk.length);
        info.threads = Arrays.asList(first, second);

        DownloadService.startDownload(context, info);
        // Polls the record's status field until it reaches 5, then reads the file back.
        WallpaperTestSupport.idleUntil(() -> info.status == 5);
        assertEquals(5, info.status);
        byte[] result = read(info.path);
        // A first half that is still all zeros shows it was not fetched again; the second half
        // must equal the APK's own bytes.
        assertArrayEquals(new byte[half], Arrays.copyOfRange(result, 0, half));
        assertArrayEquals(Arrays.copyOfRange(apk, half, apk.length), Arrays.copyOfRange(result, half, apk.length));
    }
}
