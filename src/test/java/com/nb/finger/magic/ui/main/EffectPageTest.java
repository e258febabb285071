/*
 * Robolectric tests that drive the effect page hosted by MainActivity against the local content
 * server that ContentServerRule provides. Each test builds the activity and waits through
 * WallpaperTestSupport.idleUntil until the asynchronous loads have filled the page. It then clicks
 * tabs, cells, the preview and the apply button, and checks the scene, the selection marks, toasts
 * and started intents. The static helpers count, fragment and list come from AppStartTest and
 * reach a tab's list by its name. The local helpers choose, tap, marked and apply wrap the
 * gestures the tests share.
 */
package com.nb.finger.magic.ui.main;

import static com.nb.finger.magic.ui.main.AppStartTest.count;
import static com.nb.finger.magic.ui.main.AppStartTest.fragment;
import static com.nb.finger.magic.ui.main.AppStartTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalmelio.orex.gold.GoldNativeV2Adapter;
import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.orex.open.GoldNativeV2;
import com.jalmelio.orex.orig.OpenActivity;
import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;
import com.nb.finger.magic.ui.finger.online.EffectCategoryOnlineFragment;
import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.wpfinger.core.MagicWallpaperService;
import com.nb.wpfinger.core.SetWallpaperActivity;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.effect.particle.ExplosionParticleEffect;
import effect.list.EffectAdListener;
import app.network.ContentServerRule;
import app.wallpaper.apply.render.particle.Particle;

@RunWith(RobolectricTestRunner.class)
public class EffectPageTest {
    /**
     * JUnit builds a fresh test instance per test method, so each test gets its own server; tests
     * read its downloads list and stop it to make loads fail.
     */
    @Rule
    public ContentServerRule content = new ContentServerRule();

    /**
     * Returns the page only once its categories are added, the recommend list holds at least two
     * items and a wallpaper path is set, since all three arrive asynchronously after setup.
     */
    private FingerEffectFragment start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FingerEffectFragment page = (FingerEffectFragment) activity.pagerController.currentPage;
        WallpaperTestSupport.idleUntil(() -> page.categoriesAdded && count(list(page, "recommend")) >= 2
                && page.wallpaperPath != null);
        return page;
    }

    /** Picks an effect as a tap on its cell does. */
    private static void choose(FingerEffectFragment page, String tab, EffectPojo effect) throws InterruptedException {
        // Calls onEffectSelected directly instead of clicking a cell, then waits for
        // selectedEffect.effectPath, which is only set after any download and unpack finish.
        fragment(page, tab).onEffectSelected(effect);
        WallpaperTestSupport.idleUntil(() -> page.selectedEffect.effectPath != null);
    }

    @Test
    public void choosingOnlineNoneAndDownloadedEffects() throws InterruptedException {
        FingerEffectFragment page = start();
        // Child 1 of the tab container is the stars tab, as the wait on the "stars" list that
        // follows shows.
        page.binding.tabLayout.tabContainer.getChildAt(1).performClick();
        WallpaperTestSupport.idleUntil(() -> count(list(page, "stars")) > 0);
        EffectCategoryOnlineFragment stars = fragment(page, "stars");
        EffectPojo explosion = stars.adapter.effects.get(0);
        assertEquals("stars-explosion", explosion.id);

        choose(page, "stars", explosion);
        assertTrue(page.previewController.view.scene instanceof ExplosionParticleEffect);
        assertTrue(new File(page.selectedEffect.effectPath, "config.json").isFile());
        // Exactly one download after the first pick; the same count is checked again after the
        // second pick to prove the unpacked files were reused.
        assertEquals(1, content.server.downloads.size());
        // A down event at (10, 10) on the preview, then 100 ms of main-looper time, lets the
        // explosion scene spawn particles; at least one must still be alive.
        page.binding.preview.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int alive = 0;
        for (Particle p : page.previewController.view.scene.particles) if (p.alive) alive++;
        assertTrue(alive > 0);

        // "none" clears the preview
        choose(page, "recommend", fragment(page, "recommend").adapter.effects.get(0));
        assertNull(page.previewController.view.scene);
        assertEquals("0", page.selectedEffect.getEffectPath());

        // an effect already unpacked loads without a download
        choose(page, "stars", explosion);
        assertNotNull(page.previewController.view.scene);
        assertEquals(1, content.server.downloads.size());
    }

    /** Taps the cell at a position of a tab's list. */
    private static void tap(FingerEffectFragment page, String tab, int position) {
        tap(page, tab, position, R.id.finger_effect_choose_item_riv);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so
     * callers only pass positions the list has already bound.
     */
    private static void tap(FingerEffectFragment page, String tab, int position, int view) {
        list(page, tab).findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
    }

    /**
     * Idles the main looper first so a pending selection change is drawn before the stroke view's
     * selected flag is read.
     */
    private static boolean marked(FingerEffectFragment page, String tab, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list(page, tab).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.finger_effect_choose_item_stoke).isSelected();
    }

    /** Apply, through the reward gate that never fills, to the intent that it starts. */
    private static Intent apply(FingerEffectFragment page) throws InterruptedException {
        // The 10 s idle lets the reward gate time out; the started activity is then taken off the
        // queue with getNext.
        page.binding.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        WallpaperTestSupport.idleUntil(() -> shadowOf(page.requireActivity()).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(page.requireActivity()).getNextStartedActivityForResult().intent;
        // the round passes the gate once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After getNext has removed the first start, a null peek proves that a second 10 s did not
        // start the activity again.
        assertNull(shadowOf(page.requireActivity()).peekNextStartedActivityForResult());
        return intent;
    }

    @Test
    public void aFailedEffectLeavesTheShownOneToApplyAndACancelledApplySaysSo() throws InterruptedException {
        // Position 2 becomes the shown effect; its path and scene object are kept so the failed
        // pick of position 1 can be shown to change neither.
        FingerEffectFragment page = start();
        page.binding.tabLayout.tabContainer.getChildAt(1).performClick();
        WallpaperTestSupport.idleUntil(() -> count(list(page, "stars")) > 2);
        tap(page, "stars", 2);
        WallpaperTestSupport.idleUntil(() -> page.shownEffect != null);
        String working = page.shownEffect.effectPath;
        Object scene = page.previewController.view.scene;

        // With the server stopped, the next effect download fails and the page reports
        // content_load_error.
        content.server.stop();
        tap(page, "stars", 1);
        WallpaperTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.content_load_error), ShadowToast.getTextOfLatestToast());
        // assertSame checks the very same scene object is kept, not a rebuilt equal one.
        assertSame(scene, page.previewController.view.scene);
        assertTrue(marked(page, "stars", 2));
        assertFalse(marked(page, "stars", 1));

        Intent intent = apply(page);
        // The apply intent carries the path of the effect still shown, not the one that failed.
        assertEquals(working, intent.getStringExtra("effectDirPath"));
        // The permission grant and setWallpaperComponent prepare the wallpaper manager before
        // SetWallpaperActivity runs with the apply intent; the test then expects it to finish with
        // RESULT_OK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(page.requireContext()).setWallpaperComponent(
                new ComponentName(page.requireContext(), MagicWallpaperService.class));
        SetWallpaperActivity set = Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup().get();
        WallpaperTestSupport.idleUntil(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        // backing out of the system picker
        shadowOf(page.requireActivity()).receiveResult(apply(page), Activity.RESULT_CANCELED, null);
        // A fresh apply intent answered with RESULT_CANCELED produces the f_apply_cancel toast.
        assertEquals(page.getString(R.string.f_apply_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGuideHintGoesWhenThePanelMovesAgain() throws InterruptedException {
        FingerEffectFragment page = start();
        // The mask's starting visibility is recorded so each cycle can check that moving the panel
        // never changes it.
        int mask = page.binding.maskView.getVisibility();
        // Two cycles of two clicks on guideView; the first click hides the panel and the second
        // shows it. The 1 s idles let each move finish.
        for (int cycle = 0; cycle < 2; cycle++) {
            page.binding.guideView.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(page.panelShown);
            // The hint is expected only while the panel is hidden in the first cycle; once the
            // panel is shown again it must not be visible in either cycle.
            if (cycle == 0) assertEquals(View.VISIBLE, page.binding.guideTips.getVisibility());
            page.binding.guideView.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(page.panelShown);
            assertNotEquals(View.VISIBLE, page.binding.guideTips.getVisibility());
            assertEquals(mask, page.binding.maskView.getVisibility());
        }
    }

    @Test
    public void theRecommendTabsAdsTellTheirCallerOnceAndTheTabComesBackQuietly() throws InterruptedException {
        FingerEffectFragment page = start();
        EffectCategoryOnlineFragment recommend = fragment(page, "recommend");
        // Nine items are the seven effects plus the two ads, since the offline and rebuilt cases
        // count 7.
        WallpaperTestSupport.idleUntil(() -> count(list(page, "recommend")) == 9);
        // the two self-served ads, drawn once, then bound again, tell the list's listener nothing more
        List<String> heard = new ArrayList<>();
        List<AdInfo> ads = new ArrayList<>();
        for (EffectPojo effect : recommend.adapter.effects) {
            if (!effect.isAd) continue;
            // Each ad item is expected to have been exposed already by its first draw, before the
            // listener below is swapped in.
            AdInfo ad = (AdInfo) effect.goldNativeV2;
            assertTrue(ad.exposed);
            ads.add(ad);
            ((GoldNativeV2Adapter) ad.actionListener).listener = new EffectAdListener(recommend) {
                @Override public void onAdExposed(GoldNativeV2 item) { heard.add("exposed " + item.getTitle()); }
                @Override public void onAdClicked(GoldNativeV2 item) { heard.add("clicked " + item.getTitle()); }
            };
        }
        assertEquals(2, ads.size());
        // Setting the same adapter again makes the list bind every cell afresh, which is the
        // rebinding that must stay silent.
        list(page, "recommend").setAdapter(recommend.adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 7 is an ad cell; clicking its icon must record one click and nothing else, and
        // must start OpenActivity.
        tap(page, "recommend", 7, R.id.iv_icon);
        assertEquals(List.of("clicked Moon Miner"), heard);
        assertEquals(OpenActivity.class.getName(), shadowOf(page.requireActivity()).getNextStartedActivity().getComponent().getClassName());

        // after the other tabs, the rebuilt recommend page shows its effects and says nothing
        ShadowToast.reset();
        // Clicks tabs 1 to 3 in turn, one second apart, then waits for the "sky" list before going
        // back to tab 0.
        for (int tab = 1; tab <= 3; tab++) {
            page.binding.tabLayout.tabContainer.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        WallpaperTestSupport.idleUntil(() -> count(list(page, "sky")) > 0);
        page.binding.tabLayout.tabContainer.getChildAt(0).performClick();
        WallpaperTestSupport.idleUntil(() -> count(list(page, "recommend")) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A different instance shows the recommend fragment was rebuilt; 7 items show the two ads
        // were not added again.
        assertNotSame(recommend, fragment(page, "recommend"));
        assertEquals(7, count(list(page, "recommend")));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkTheRecommendTabAsksForNoAdAndShowsItsNextPage() throws InterruptedException {
        // A null active network info makes the device look offline before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FingerEffectFragment page = (FingerEffectFragment) activity.pagerController.currentPage;
        // Waits only on the recommend list, not on start's other conditions; the count of 7
        // matches the list without its two ads.
        WallpaperTestSupport.idleUntil(() -> count(list(page, "recommend")) > 2);
        assertEquals(7, count(list(page, "recommend")));
    }

    @Test
    public void applyPassesTheGateToSetWallpaperAndTheSuccessDialog() throws InterruptedException {
        FingerEffectFragment page = start();
        // the reward placement is a platform slot that never fills: the gate gives up and applies
        Intent apply = apply(page);
        // The apply intent targets SetWallpaperActivity and carries the page's wallpaper path and
        // "0", the effect path of "none", since nothing else was chosen.
        assertEquals(SetWallpaperActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(page.wallpaperPath, apply.getStringExtra("wallpaperPath"));
        assertEquals("0", apply.getStringExtra("effectDirPath"));

        // Answering the apply request with RESULT_OK produces the f_apply_suc toast and shows a
        // dialog.
        shadowOf(page.requireActivity()).receiveResult(apply, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.f_apply_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
