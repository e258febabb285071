/*
 * Starts MainActivity with the content server running and drives the effect page the way a user
 * would. It waits on the page's fragments, counts list items, compares one drawn cell with a full
 * screenshot, and drags lists to trigger paging. The static helpers work together: fragment and
 * list find a tab's live list and return null while its view does not exist, and count turns that
 * null into 0, so idleUntil predicates can poll from the start without throwing. The second test
 * stops the server, then starts a fresh one on a free port and sets ServerOverride to it before
 * each Retry.
 */
package com.nb.finger.magic.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;
import com.nb.finger.magic.ui.finger.online.EffectCategoryOnlineFragment;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.network.ContentServerRule;
import app.network.ServerOverride;
import app.network.Status;
import server.ContentServer;

/**
 * Starts the app in its host, Robolectric, against the content stand-in: the launcher opens on the
 * effect page. It also writes a picture of the first screen to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Rule
    public ContentServerRule content = new ContentServerRule();

    @Test
    public void opensOnTheEffectPageWithTheServersCategories() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FingerEffectFragment page = (FingerEffectFragment) activity.pagerController.currentPage;
        // Polls until the tabs are added and the recommend list holds more than its two on-device
        // items.
        WallpaperTestSupport.idleUntil(() -> page.categoriesAdded && count(list(page, "recommend")) > 2);
        // recommend, then the stand-in's three categories
        assertEquals(4, page.binding.tabLayout.tabContainer.getChildCount());
        // "none" and the bundled default effect, from the device, then the default category's
        // five effects with the two native ads merged in before the second and the fifth
        assertEquals(2 + 5 + 2, count(list(page, "recommend")));
        // With "none" and the default effect at 0 and 1, an ad before the second effect lands at 3
        // and one before the fifth lands at 7. The nine items run: none, default, e1, ad, e2, e3,
        // e4, ad, e5.
        assertTrue(fragment(page, "recommend").adapter.effects.get(3).isAd);
        assertTrue(fragment(page, "recommend").adapter.effects.get(7).isAd);
        // The screenshot is kept for the pixel comparison below.
        Bitmap screen = screenshot(activity.getWindow().getDecorView(), new File("target/app-start.png"));

        // a preview shows on the page as it draws itself: nothing lies over the list
        View cell = list(page, "recommend").findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.finger_effect_choose_item_riv);
        // Position 2 is the first server effect; drawing its image view alone gives the reference
        // pixel.
        Bitmap alone = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(alone));
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        // The centre pixel must match the screenshot at the same window spot; anything drawn over
        // the list would change that pixel.
        assertEquals(alone.getPixel(cell.getWidth() / 2, cell.getHeight() / 2),
                screen.getPixel(at[0] + cell.getWidth() / 2, at[1] + cell.getHeight() / 2));

        // a category pages by dragging its list to the end, until meta.next runs out
        page.binding.tabLayout.tabContainer.getChildAt(2).performClick();
        WallpaperTestSupport.idleUntil(() -> count(list(page, "leaves")) > 0);
        // The first page holds 20 items; one drag to the end loads 2 more for 22, and a further
        // drag finds no next page and shows the no-more-data toast.
        assertEquals(20, count(list(page, "leaves")));
        drag(activity, list(page, "leaves"));
        WallpaperTestSupport.idleUntil(() -> count(list(page, "leaves")) > 20);
        assertEquals(22, count(list(page, "leaves")));
        drag(activity, list(page, "leaves"));
        assertEquals(activity.getString(R.string.load_no_more_data), ShadowToast.getTextOfLatestToast());
    }

    /** Drags a view's content up by its height, as a finger does, through the activity's touch events. */
    static void drag(Activity activity, View view) {
        drag(activity, view, true);
    }

    /** Drags a view's content by its height, up or down (a pull), through the activity's touch events. */
    static void drag(Activity activity, View view, boolean up) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts and ends 2 pixels inside the view's edges, so every event lands on it. For
        // example, a view at y 100 with height 500 drags from 598 to 102 in steps of -49.6.
        float x = at[0] + view.getWidth() / 2f, bottom = at[1] + view.getHeight() - 2, top = at[1] + 2;
        float from = up ? bottom : top, to = up ? top : bottom;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten MOVE events 20 ms apart, then the UP 20 ms after the last one, at t + 220.
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
        // Three simulated seconds let the scroll settle and any page load post its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static int count(RecyclerView list) {
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    static EffectCategoryOnlineFragment fragment(FingerEffectFragment page, String tab) {
        // Only fragments whose binding is set match, so a tab with no view yet, or a destroyed
        // one, gives null rather than a stale list.
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof EffectCategoryOnlineFragment && tab.equals(((EffectCategoryOnlineFragment) child).tab)
                    && ((EffectCategoryOnlineFragment) child).binding != null) {
                return (EffectCategoryOnlineFragment) child;
            }
        }
        return null;
    }

    static RecyclerView list(FingerEffectFragment page, String tab) {
        EffectCategoryOnlineFragment fragment = fragment(page, tab);
        return fragment == null ? null : fragment.binding.listView;
    }

    static Bitmap screenshot(View view, File file) throws IOException {
        // Idles first so pending layout and drawing are done; the bitmap takes the view's current
        // size, and the printed path shows where the PNG went.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("first screen: " + file.getAbsolutePath());
        return bitmap;
    }

    @Test
    public void withTheServerStoppedThePageShowsItsErrorAndRetryLoads() throws Exception {
        // Stopping the rule's server before the activity starts makes the first category load
        // fail.
        content.server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FingerEffectFragment page = (FingerEffectFragment) activity.pagerController.currentPage;
        WallpaperTestSupport.idleUntil(() -> page.binding.loadState.state == Status.ERROR);
        assertEquals(Status.ERROR, page.binding.loadState.state);

        // Port 0 lets the system pick a free port, and ServerOverride.server is set to this
        // server's address before Retry is clicked.
        ContentServer back = ContentServer.start(0, new File("stubs/server/data"));
        try {
            ServerOverride.server = "127.0.0.1:" + back.port();
            page.binding.loadState.binding.retryButton.performClick();
            WallpaperTestSupport.idleUntil(() -> page.categoriesAdded);
            assertEquals(4, page.binding.tabLayout.tabContainer.getChildCount());
        } finally {
            // The server is stopped in finally, so the "stars" tab opened next fails even though
            // the tabs are already loaded.
            back.stop();
        }

        // a category that fails after the tabs came loads on its Retry once the server is back
        page.binding.tabLayout.tabContainer.getChildAt(1).performClick();
        // Polls for the "stars" fragment to exist and for its own load state to reach ERROR,
        // separate from the page's state.
        WallpaperTestSupport.idleUntil(() -> fragment(page, "stars") != null && fragment(page, "stars").pageLoadStateLayout.state == Status.ERROR);
        assertEquals(Status.ERROR, fragment(page, "stars").pageLoadStateLayout.state);
        ContentServer again = ContentServer.start(0, new File("stubs/server/data"));
        try {
            ServerOverride.server = "127.0.0.1:" + again.port();
            fragment(page, "stars").pageLoadStateLayout.binding.retryButton.performClick();
            WallpaperTestSupport.idleUntil(() -> count(list(page, "stars")) > 0);
            // Once Retry runs against the restarted server, the "stars" category lists 3 items.
            assertEquals(3, count(list(page, "stars")));
        } finally {
            again.stop();
        }
    }
}
