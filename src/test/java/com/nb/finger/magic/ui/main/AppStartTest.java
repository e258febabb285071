package com.nb.finger.magic.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;
import com.nb.finger.magic.ui.finger.online.EffectCategoryOnlineFragment;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        WallpaperTestSupport.idleUntil(() -> page.categoriesAdded && count(list(page, "recommend")) >= 2);
        // recommend, then the stand-in's two categories
        assertEquals(3, page.binding.tabLayout.tabContainer.getChildCount());
        // "none" and the bundled default effect come first, from the device
        assertEquals(2, count(list(page, "recommend")));
        screenshot(activity.getWindow().getDecorView(), new File("target/app-start.png"));

        // scrolling to the end brings the default category's page, with the native ad merged in
        fragment(page, "recommend").loadNextPage();
        WallpaperTestSupport.idleUntil(() -> count(list(page, "recommend")) > 2);
        assertEquals(2 + 4 + 1, count(list(page, "recommend")));

        // another tab loads its own category
        page.binding.tabLayout.tabContainer.getChildAt(1).performClick();
        WallpaperTestSupport.idleUntil(() -> count(list(page, "stars")) > 0);
        assertEquals(3, count(list(page, "stars")));
    }

    static int count(RecyclerView list) {
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    static EffectCategoryOnlineFragment fragment(FingerEffectFragment page, String tab) {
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

    static void screenshot(View view, File file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("first screen: " + file.getAbsolutePath());
    }

    @Test
    public void withTheServerStoppedThePageShowsItsErrorAndRetryLoads() throws Exception {
        content.server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FingerEffectFragment page = (FingerEffectFragment) activity.pagerController.currentPage;
        WallpaperTestSupport.idleUntil(() -> page.binding.loadState.state == Status.ERROR);
        assertEquals(Status.ERROR, page.binding.loadState.state);

        ContentServer back = ContentServer.start(0, new File("stubs/server/data"));
        try {
            ServerOverride.server = "127.0.0.1:" + back.port();
            page.binding.loadState.binding.retryButton.performClick();
            WallpaperTestSupport.idleUntil(() -> page.categoriesAdded);
            assertEquals(3, page.binding.tabLayout.tabContainer.getChildCount());
        } finally {
            back.stop();
        }
    }
}
