/*
 * Robolectric tests for the wallpaper list page, reached by clicking the effect page's wallpaper
 * button. They cover the first page, loading more by dragging, pull to refresh and picking a
 * wallpaper, which returns to the effect page. They also cover the error state when the content
 * server is stopped, retry against a second server, and a refresh that fails. open() builds
 * MainActivity, switches pages and waits for the list's first load to settle; the activity field
 * it sets is reused by the drag calls and to reach pagerController.
 */
package com.nb.finger.magic.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;
import com.nb.finger.magic.ui.pojo.SysWallpaperCardPOJO;
import com.nb.finger.magic.ui.wallpaper.WallpaperListFragment;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.network.ContentServerRule;
import app.network.ServerOverride;
import app.network.Status;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPageTest {
    @Rule
    public ContentServerRule content = new ContentServerRule();

    private MainActivity activity;

    private WallpaperListFragment open() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FingerEffectFragment page = (FingerEffectFragment) activity.pagerController.currentPage;
        page.binding.wallpaperButton.performClick();
        WallpaperListFragment list = activity.pagerController.wallpaperFragment;
        // Both null and LOADING are excluded, so the wait ends only on a settled state, whether
        // success or error.
        WallpaperTestSupport.idleUntil(() -> list.binding != null && list.binding.loadStateLayout.state != Status.LOADING
                && list.binding.loadStateLayout.state != null);
        return list;
    }

    @Test
    public void listPagesRefreshesAndPicks() throws InterruptedException {
        WallpaperListFragment list = open();
        assertSame(list, activity.pagerController.currentPage);
        assertTrue(list.adapter.items.get(0) instanceof SysWallpaperCardPOJO);
        // One system wallpaper card comes first, followed by the first page of six wallpapers.
        assertEquals(1 + 6, list.adapter.items.size());
        assertTrue(list.adapter.hasMore);

        AppStartTest.drag(activity, list.recyclerView);
        WallpaperTestSupport.idleUntil(() -> list.adapter.items.size() > 7);
        // A drag loads the next page: 1 + 8 items, after which hasMore is false. A refresh below
        // goes back to 1 + 6.
        assertEquals(1 + 8, list.adapter.items.size());
        assertFalse(list.adapter.hasMore);

        list.swipeRefreshLayout.setRefreshing(true);
        list.onRefresh();
        WallpaperTestSupport.idleUntil(() -> !list.swipeRefreshLayout.isRefreshing());
        assertEquals(1 + 6, list.adapter.items.size());

        // Index 2 is the second wallpaper card after the system card, so the effect page becomes
        // current with id "wp02" and a downloaded file.
        list.onItemClick(list.recyclerView, 2);
        FingerEffectFragment page = activity.pagerController.effectFragment;
        assertSame(page, activity.pagerController.currentPage);
        WallpaperTestSupport.idleUntil(() -> page.wallpaperPath != null && !page.wallpaperPath.isEmpty());
        assertEquals("wp02", page.wallpaperId);
        assertTrue(new File(page.wallpaperPath).isFile());
    }

    @Test
    public void stoppedServerShowsTheErrorStateAndRetryLoads() throws Exception {
        // Stopping the server before open makes the very first load fail, so the list opens in the
        // ERROR state.
        content.server.stop();
        WallpaperListFragment list = open();
        assertEquals(Status.ERROR, list.binding.loadStateLayout.state);
        // a pull while the error shows stops its spinner
        list.swipeRefreshLayout.setRefreshing(true);
        list.onRefresh();
        // onRefresh returns with the spinner already off, while the error state is shown.
        assertFalse(list.swipeRefreshLayout.isRefreshing());
        // the state covers the list under it
        assertTrue(((ColorDrawable) list.binding.loadStateLayout.binding.rootLayout.getBackground()).getAlpha() > 200);

        // Port 0 lets the system choose a free port; ServerOverride.server points the app at it,
        // and finally stops it so the later refresh finds no server.
        ContentServer back = ContentServer.start(0, new File("stubs/server/data"));
        try {
            ServerOverride.server = "127.0.0.1:" + back.port();
            list.binding.loadStateLayout.binding.retryButton.performClick();
            WallpaperTestSupport.idleUntil(() -> list.adapter.items.size() > 1);
            assertEquals(Status.SUCCESS, list.binding.loadStateLayout.state);
            assertEquals(1 + 6, list.adapter.items.size());
        } finally {
            back.stop();
        }

        // a pull to refresh with the server gone keeps the cards and claims no new list
        AppStartTest.drag(activity, list.recyclerView, false);
        assertTrue(list.swipeRefreshLayout.isRefreshing());
        // the layout calls onRefresh from its spinner's View.onAnimationEnd, which Robolectric never calls
        list.onRefresh();
        WallpaperTestSupport.idleUntil(() -> !list.swipeRefreshLayout.isRefreshing());
        assertEquals(1 + 6, list.adapter.items.size());
        assertEquals("Refresh finished.", ShadowToast.getTextOfLatestToast());
    }
}
