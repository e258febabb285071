package com.nb.finger.magic.ui.main;

import static com.nb.finger.magic.ui.main.AppStartTest.count;
import static com.nb.finger.magic.ui.main.AppStartTest.fragment;
import static com.nb.finger.magic.ui.main.AppStartTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;
import com.nb.finger.magic.ui.finger.online.EffectCategoryOnlineFragment;
import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.finger.magic.ui.finger.pojo.OnlineEffectPojo;
import com.nb.wpfinger.core.SetWallpaperActivity;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.effect.particle.ExplosionParticleEffect;
import app.network.ContentServerRule;
import app.wallpaper.apply.render.particle.Particle;

@RunWith(RobolectricTestRunner.class)
public class EffectPageTest {
    @Rule
    public ContentServerRule content = new ContentServerRule();

    private FingerEffectFragment start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FingerEffectFragment page = (FingerEffectFragment) activity.pagerController.currentPage;
        WallpaperTestSupport.idleUntil(() -> page.categoriesAdded && count(list(page, "recommend")) >= 2
                && page.wallpaperPath != null);
        return page;
    }

    /** Picks an effect as a tap on its cell does. */
    private static void choose(FingerEffectFragment page, String tab, EffectPojo effect) throws InterruptedException {
        fragment(page, tab).onEffectSelected(effect);
        WallpaperTestSupport.idleUntil(() -> page.selectedEffect.effectPath != null);
    }

    @Test
    public void choosingOnlineNoneAndDownloadedEffects() throws InterruptedException {
        FingerEffectFragment page = start();
        page.binding.tabLayout.tabContainer.getChildAt(1).performClick();
        WallpaperTestSupport.idleUntil(() -> count(list(page, "stars")) > 0);
        EffectCategoryOnlineFragment stars = fragment(page, "stars");
        EffectPojo explosion = stars.adapter.effects.get(0);
        assertEquals("stars-explosion", explosion.id);

        choose(page, "stars", explosion);
        assertTrue(page.previewController.view.scene instanceof ExplosionParticleEffect);
        assertTrue(new File(page.selectedEffect.effectPath, "config.json").isFile());
        assertEquals(1, content.server.downloads.size());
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

    @Test
    public void aBrokenEffectZipEndsInTheErrorMessage() throws InterruptedException {
        FingerEffectFragment page = start();
        OnlineEffectPojo broken = new OnlineEffectPojo();
        broken.id = "broken";
        broken.fileUrl = "http://127.0.0.1:" + content.server.port() + "/zip/stars/missing";
        choose(page, "recommend", broken);
        assertEquals(page.getString(R.string.content_load_error), ShadowToast.getTextOfLatestToast());
        assertNull(page.previewController.view.scene);
    }

    @Test
    public void applyPassesTheGateToSetWallpaperAndTheSuccessDialog() throws InterruptedException {
        FingerEffectFragment page = start();
        page.binding.applyButton.performClick();
        // the reward placement is a platform slot that never fills: the gate gives up and applies
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        WallpaperTestSupport.idleUntil(() -> shadowOf(page.requireActivity()).peekNextStartedActivityForResult() != null);
        Intent apply = shadowOf(page.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(SetWallpaperActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(page.wallpaperPath, apply.getStringExtra("wallpaperPath"));
        assertEquals("0", apply.getStringExtra("effectDirPath"));

        shadowOf(page.requireActivity()).receiveResult(apply, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.f_apply_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
