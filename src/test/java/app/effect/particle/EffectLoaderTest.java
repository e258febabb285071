/*
 * Robolectric tests for EffectLoader.loadEffect, which reads an effect folder's config.json and
 * effect.png and returns a renderer, or null when the folder can't be used. effectDir writes such
 * folders into TemporaryFolder directories. The tests check the renderer class chosen for each
 * template, the defaults and configured values in params, the image bounds and the particle
 * colours.
 */
package app.effect.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.wallpaper.apply.render.particle.Particle;

@RunWith(RobolectricTestRunner.class)
public class EffectLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes an effect folder: config.json and, unless png is false, a 4-image effect.png. */
    public static File effectDir(File dir, String config, boolean png) throws IOException {
        dir.mkdirs();
        Files.write(new File(dir, "config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        if (png) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "effect.png"))) {
                Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return dir;
    }

    @Test
    public void eachTemplateLoadsItsRenderer() throws IOException {
        Class<?>[] classes = {ExplosionParticleEffect.class, RisingParticleEffect.class, BurstEffect.class,
                FountainEffect.class, LeafFallEffect.class, RainEffect.class, StreamEffect.class, BubbleEffect.class};
        // Templates run from 1 to 8 and index classes by template - 1, so the array order must
        // follow the template numbers.
        for (int template = 1; template <= 8; template++) {
            File dir = effectDir(tmp.newFolder(), "{\"template\":" + template + ",\"effectImgCount\":4,"
                    + "\"overlay\":true,\"colors\":[[255,0,0]],\"moveVelocity\":{\"x\":{\"min\":1,\"max\":2},"
                    + "\"y\":{\"min\":0,\"max\":0},\"z\":{\"min\":0,\"max\":0}}}", true);
            EffectRenderer effect = EffectLoader.loadEffect(dir.getPath());
            assertEquals(classes[template - 1], effect.getClass());
            // defaults fill what config.json leaves out; the configured velocity stays
            assertTrue(effect.particles.length > 0);
            assertEquals(1f, effect.params.moveVelocity.x.min, 0f);
            assertEquals(4, effect.bounds.size());
            // Four images in the 64 px wide sheet put the bounds 16 px apart, so the second starts
            // at 16 / 64 = 0.25 of the width.
            assertEquals(0.25f, effect.bounds.get(1).left, 1e-6);
            // The single colour [255,0,0] reaches each particle with its red channel scaled to 255
            // / 255 = 1.
            for (Particle p : effect.particles) assertEquals(1f, p.color[0], 0f);
        }
    }

    @Test
    public void badEffectsLoadNothing() throws IOException {
        // Template 9 is past the eight known ones, and the second config is not valid JSON.
        assertNull(EffectLoader.loadEffect(effectDir(tmp.newFolder(), "{\"template\":9}", true).getPath()));
        assertNull(EffectLoader.loadEffect(effectDir(tmp.newFolder(), "{not json", true).getPath()));
    }
}
