/*
 * Robolectric tests that drive MagicWallpaperService end to end. Touches on an engine spawn and
 * stop particles. SetWallpaperActivity copies a background and an effect folder into app storage
 * and triggers an engine reload. The same activity opens the live-wallpaper picker when this
 * service is not the current wallpaper. MagicProvider answers calls through the content resolver.
 * Each test gets a fresh application and service from setUp, and its engines come from
 * WallpaperTestSupport.attach, which fakes the record the system keeps for an engine.
 */
package com.nb.wpfinger.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.effect.particle.BurstEffect;
import app.effect.particle.EffectLoaderTest;
import app.effect.particle.EffectRenderer;
import app.wallpaper.apply.WallpaperFiles;
import app.wallpaper.apply.render.particle.Particle;

@RunWith(RobolectricTestRunner.class)
public class MagicWallpaperServiceTest {
    private Context context;
    private MagicWallpaperService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate; every engine in a test is made
        // from this instance.
        service = Robolectric.setupService(MagicWallpaperService.class);
    }

    /**
     * Counts particles by their alive flag rather than by list size, so the tests see how many are
     * still live in the effect.
     */
    private static int alive(EffectRenderer effect) {
        int n = 0;
        for (Particle p : effect.particles) if (p.alive) n++;
        return n;
    }

    /**
     * Builds a single-pointer event with down time 0 and an event time from uptimeMillis, which is
     * the fake clock that idleFor advances under Robolectric's paused main looper; the event goes
     * straight to the engine's onTouchEvent.
     */
    private static void touch(MagicWallpaperService.WallpaperEngine engine, int action, float x, float y) {
        engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void touchesSpawnParticlesAndCancelStopsThem() {
        // A non-preview engine with no surface and no visibility set: applyEffect alone is enough
        // here for the effect and the background bitmap to load.
        MagicWallpaperService.WallpaperEngine engine = attachQuietly(false);
        // first start: the bundled default effect is unpacked and loaded
        engine.applyEffect();
        EffectRenderer effect = engine.surfaceView.effect;
        assertTrue(effect instanceof BurstEffect);
        assertNotNull(engine.surfaceView.renderer.backgroundQuad.bitmap);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Presses 100 px right of and 50 px above the screen centre. The effect's origin holds the
        // offset from the centre with y counted upward, so centre x+100 gives width 100 and centre
        // y-50 gives height 50, within 0.5 for odd display sizes.
        touch(engine, MotionEvent.ACTION_DOWN, width / 2f + 100, height / 2f - 50);
        assertEquals(1, effect.state);
        assertEquals(100f, effect.origin.width, 0.5f);
        assertEquals(50f, effect.origin.height, 0.5f);
        // Runs 200 ms of queued frames on the fake clock, which is what lets particles spawn while
        // the render controller keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(alive(effect) > 0);
        assertTrue(engine.surfaceView.controller.running);

        // A cancel switches the effect to state 3 at once. The move to state 2 waits until the
        // particles have died, which 5 s of fake time covers, and then the controller stops.
        touch(engine, MotionEvent.ACTION_CANCEL, 0, 0);
        assertEquals(3, effect.state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, effect.state);
        assertEquals(0, alive(effect));
        assertFalse(engine.surfaceView.controller.running);
    }

    @Test
    public void setWallpaperAppliesFilesAndTheEngineReloads() throws Exception {
        MagicWallpaperService.WallpaperEngine engine = attachQuietly(false);
        // Gives the engine a surface and marks it visible, the state in which this test expects
        // the wallpaper-applied broadcast to reload it.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        WallpaperTestSupport.setVisible(engine, true);
        engine.applyEffect();
        // Kept so the test can check by identity that the reload built a new effect object.
        EffectRenderer before = engine.surfaceView.effect;

        // Making this service the live wallpaper component keeps SetWallpaperActivity from opening
        // the picker, unlike the picker test below. Robolectric's WallpaperManager needs this
        // permission before it sets the component.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(context).setWallpaperComponent(new ComponentName(context, MagicWallpaperService.class));
        File bg = new File(context.getCacheDir(), "bg.jpg");
        try (FileOutputStream out = new FileOutputStream(bg)) {
            // An 8x8 JPEG is enough as the background file that is copied to wallpaper/w7.jpg and
            // checked below.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Builds an effect folder named e42 whose config sets template 2, the value checked on the
        // reloaded engine at the end.
        File effectDir = EffectLoaderTest.effectDir(new File(context.getCacheDir(), "e42"), "{\"template\":2}", true);

        // The intent carries the background path, the wallpaper id w7 that names the copied file,
        // and the effect folder, whose name e42 is kept under files/effect.
        ActivityController<SetWallpaperActivity> controller = Robolectric.buildActivity(SetWallpaperActivity.class,
                SetWallpaperActivity.createIntent(context, bg.getPath(), "w7", effectDir.getPath())).setup();
        SetWallpaperActivity activity = controller.get();
        // Idles the main looper until the activity has finished. idleUntil gives up after about 5
        // s without failing, so a stall shows up in the asserts below.
        WallpaperTestSupport.idleUntil(activity::isFinishing);
        // Runs whatever the finishing activity left queued on the main looper before the files and
        // the engine are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File wallpaper = new File(context.getFilesDir(), "wallpaper/w7.jpg");
        File effect = new File(context.getFilesDir(), "effect/e42");
        assertTrue(wallpaper.isFile());
        assertTrue(new File(effect, "config.json").isFile());
        // The current wallpaper path now names the copied file, not the source in the cache.
        assertEquals(wallpaper.getPath(), WallpaperFiles.getCurrentWallpaperPath(context));
        // The provider's effect_path answer follows the applied effect folder.
        assertEquals(effect.getPath(), call("effect_path", null).getString("res"));
        // the broadcast reloaded the engine with the applied effect
        assertNotSame(before, engine.surfaceView.effect);
        assertEquals(2, engine.surfaceView.effect.params.template);
    }

    @Test
    public void withoutTheLiveWallpaperThePickerOpensOnThisService() {
        // No wallpaper component is set in this test, so the activity starts the system picker
        // instead of applying the files.
        ActivityController<SetWallpaperActivity> controller = Robolectric.buildActivity(SetWallpaperActivity.class,
                SetWallpaperActivity.createIntent(context, "/bg.jpg", "w1", "0")).setup();
        Intent picker = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        assertEquals(new ComponentName(context, MagicWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The background path is already saved in the wall_finger.spf preferences when the picker
        // opens.
        assertEquals("/bg.jpg", context.getSharedPreferences("wall_finger.spf", 0).getString("wallpaper_preview_path", null));
        // cancelling the picker fails the setup and clears the preview paths
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
        assertNull(context.getSharedPreferences("wall_finger.spf", 0).getString("wallpaper_preview_path", null));
    }

    @Test
    public void providerAnswersEachCall() {
        // The open flag reads true on a fresh application. A call with arg "false" answers true
        // and clears the flag, so the next plain read gives false. The order of these calls
        // matters because each one reads or changes provider state.
        assertTrue(call("effect_open", null).getBoolean("res"));
        assertTrue(call("effect_open", "false").getBoolean("res"));
        assertFalse(call("effect_open", null).getBoolean("res"));
        // With nothing applied, both paths come back as empty strings, not null.
        assertEquals("", call("effect_path", null).getString("res"));
        assertEquals("", call("wallpaper_path", null).getString("res"));
        // An unknown method gives a null bundle rather than a bundle without res.
        assertNull(call("unknown", null));
    }

    /**
     * Reaches the provider through the content resolver at its authority, with path
     * path_data_share.
     */
    private Bundle call(String method, String arg) {
        return context.getContentResolver().call(android.net.Uri.parse("content://"
                + MagicProvider.getAuthority(context) + "/path_data_share/"), method, arg, null);
    }

    /**
     * Wraps the checked reflection exceptions from attach in an AssertionError, so tests need not
     * declare them and a failed attach still fails the test.
     */
    private MagicWallpaperService.WallpaperEngine attachQuietly(boolean preview) {
        try {
            return WallpaperTestSupport.attach(service, preview);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
