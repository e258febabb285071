/*
 * Opens FingerPreviewActivity on a one-byte wallpaper file and an effect folder built by
 * EffectLoaderTest.effectDir. It checks that the preview renderer comes up, reacts to a cancelled
 * touch, passes all three values to SetWallpaperActivity, and stops its render loop on destroy.
 * The renderer appears asynchronously, so the test polls previewController.view.scene before
 * reading its state.
 */
package com.nb.finger.magic.ui.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mxfinger.magic.R;
import com.nb.wpfinger.core.SetWallpaperActivity;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.effect.particle.EffectLoaderTest;
import app.effect.particle.EffectRenderer;

@RunWith(RobolectricTestRunner.class)
public class FingerPreviewActivityTest {

    @Test
    public void previewsTheEffectUnderTheFingerAndAppliesBoth() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File bg = new File(cache, "wallpaper.jpeg");
        // A single byte gives the path an existing file; the test asserts nothing about how it is
        // drawn.
        Files.write(bg.toPath(), new byte[]{1});
        File effectDir = EffectLoaderTest.effectDir(new File(cache, "e9"), "{\"template\":4}", true);
        // createIntent only needs a context, so the activity built here is never set up.
        Intent intent = FingerPreviewActivity.createIntent(Robolectric.buildActivity(Activity.class).get(),
                bg.getPath(), "w9", effectDir.getPath());
        ActivityController<FingerPreviewActivity> controller = Robolectric.buildActivity(FingerPreviewActivity.class, intent).setup();
        FingerPreviewActivity activity = controller.get();
        WallpaperTestSupport.idleUntil(() -> activity.previewController.view.scene != null);
        EffectRenderer effect = activity.previewController.view.scene;
        assertNotNull(effect);
        // The renderer is in state 1 once it is ready; the cancelled touch below must move it to
        // state 3.
        assertEquals(1, effect.state);

        // An ACTION_CANCEL at 0,0 goes through dispatchTouchEvent the same way as a real gesture
        // would.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(3, effect.state);

        activity.findViewById(R.id.apply_wallpaper_finger).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), started.getComponent().getClassName());
        // wallpaperPath is compared with the absolute path, while effectDirPath is compared with
        // the path exactly as it was passed in.
        assertEquals(bg.getAbsolutePath(), started.getStringExtra("wallpaperPath"));
        assertEquals("w9", started.getStringExtra("wallpaperId"));
        assertEquals(effectDir.getPath(), started.getStringExtra("effectDirPath"));

        controller.destroy();
        // destroy must leave renderLoop no longer running.
        assertFalse(activity.previewController.view.renderLoop.running);
    }
}
