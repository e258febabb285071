/*
 * Shared engine of the particle effects. The constructor runs in a fixed order: subclass defaults,
 * then the particle array, image regions and tints, then scale, then spawnParticles. Touch methods
 * move the origin and set state. The animator calls updateParticles under this object's lock, and
 * the GL thread uploads the texture in init(GL10) and draws under the same lock.
 */
package app.effect.particle;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLUtils;
import android.view.MotionEvent;

import com.nb.wpfinger.core.effect.EffectParams;
import com.nb.wpfinger.core.effect.Vector3DRange;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import app.wallpaper.apply.render.particle.Particle;
import app.wallpaper.apply.render.particle.Size2F;
import app.wallpaper.apply.render.particle.Vector3;

/**
 * Base of the particle effects. effect.png holds effectImgCount images side by side; each becomes
 * a texture region. With overlay on, each entry of colors (0-255 RGB, optional alpha) tints a
 * particle; otherwise particles keep the image's own colours.
 * <p>
 * state: 0 or 1 spawn at origin, 3 stops spawning and becomes 2 once nothing is alive, 2 is at
 * rest (the animator stops).
 */
public abstract class EffectRenderer {
    public final EffectParams params;
    public Particle[] particles;
    public final Random random = new Random();
    /** Emission point, x in width and y in height, centred with y up. */
    public final Size2F origin = new Size2F(0, 0);
    public final List<RectF> bounds = new ArrayList<>();
    public final List<float[]> texCoords = new ArrayList<>();
    public float baseSize = 1;
    public float particleScale = 1;
    public volatile int state;
    public boolean initialized;
    public volatile boolean released;
    public Bitmap bitmap;
    public final int[] textureId = new int[1];
    /**
     * These are direct buffers in native order, as GL needs: 12 floats for four xyz corners and 8
     * for their four uv pairs. draw reuses them for every particle.
     */
    private final FloatBuffer vertices = floatBuffer(12);
    private final FloatBuffer uvs = floatBuffer(8);

    public EffectRenderer(EffectParams params, Bitmap bitmap) {
        this.params = params;
        this.bitmap = bitmap;
        // Defaults must come first because maxParticleCount, used on the next line, may only be
        // set there.
        applyDefaults();
        particles = new Particle[params.maxParticleCount];
        // A count of zero or less still gives one region covering the whole image.
        int images = Math.max(1, params.effectImgCount);
        for (int i = 0; i < images; i++) {
            // With 4 images, image 1 gets the region from 0.25 to 0.5 across the full height.
            bounds.add(new RectF(i / (float) images, 0, (i + 1) / (float) images, 1));
        }
        if (params.overlay && params.colors != null) {
            for (int[] c : params.colors) {
                // Entries of texCoords are RGBA tints; for example, {255, 128, 0} becomes about
                // (1, 0.5, 0, 1). Entries shorter than 3 are skipped.
                if (c.length >= 3) texCoords.add(new float[]{c[0] / 255f, c[1] / 255f, c[2] / 255f, c.length > 3 ? c[3] / 255f : 1});
            }
        }
        // An opaque white tint leaves the texture's colours unchanged, and it ensures
        // spawnParticles always has at least one entry to pick.
        if (texCoords.isEmpty()) texCoords.add(new float[]{1, 1, 1, 1});
        // spawnParticles sizes particles from particleScale, so the scale has to be set first.
        updateScale();
        spawnParticles();
    }

    public abstract void applyDefaults();

    public abstract void spawnParticles();

    public abstract void updateScale();

    public abstract void updateParticles();

    /** Moves the emission point to a touch, in centred y-up coordinates. */
    public void onTouch(float x, float y) {
        origin.width = x;
        origin.height = y;
    }

    /**
     * The touch rules of the wallpaper and its preview: down, move and up emit from the point in
     * state 1, cancel sets state 3 without a point, and other actions are ignored.
     */
    public void onTouchAction(int action, float x, float y) {
        if (action == MotionEvent.ACTION_CANCEL) {
            // Cancel only stops spawning; live particles play out their lives and the origin stays
            // where it was.
            state = 3;
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            state = 1;
            onTouch(x, y);
        }
    }

    /** Puts the effect at rest until the next touch: no particle alive, state 2. */
    public synchronized void init() {
        // The null check covers slots that spawnParticles has not filled.
        for (Particle p : particles) {
            if (p != null) p.alive = false;
        }
        state = 2;
    }

    /**
     * Setting state 2 makes the animator stop on its next tick. The released flag is only reported
     * by isReleased.
     */
    public void release() {
        released = true;
        state = 2;
    }

    public boolean isReady() {
        return bitmap != null;
    }

    public boolean isReleased() {
        return released;
    }

    /** Uploads effect.png as the particles' texture; runs on the GL thread. */
    public void init(GL10 gl) {
        // This must run on the thread with the GL context current; draw binds textureId[0], so it
        // needs this upload first.
        gl.glGenTextures(1, textureId, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /** Draws each live particle as a textured, tinted square turned around Z. */
    public synchronized void draw(GL10 gl) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
        // Overlay uses additive blending, so overlaps brighten; otherwise normal alpha blending is
        // used.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, params.overlay ? GL10.GL_ONE : GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvs);
        for (Particle p : particles) {
            if (p == null || !p.alive) continue;
            float w = p.size.width / 2, h = p.size.height / 2;
            RectF r = p.region;
            // The corners go bottom-left, bottom-right, top-left, top-right to form a triangle
            // strip. The lower corners take r.bottom, the last row of the bitmap, so the image
            // appears upright.
            vertices.put(new float[]{-w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0}).position(0);
            uvs.put(new float[]{r.left, r.bottom, r.right, r.bottom, r.left, r.top, r.right, r.top}).position(0);
            gl.glPushMatrix();
            gl.glTranslatef(p.position.x, p.position.y, p.position.z);
            // Only the z rotation is applied; the x and y rotation values are ignored when
            // drawing.
            gl.glRotatef(p.rotation.z, 0, 0, 1);
            gl.glColor4f(p.color[0], p.color[1], p.color[2], p.color[3]);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glPopMatrix();
        }
        // The colour is reset to white so later drawing is not left tinted by the last particle.
        gl.glColor4f(1, 1, 1, 1);
    }

    /** A vector with each component drawn from its range. */
    static Vector3 random(Vector3DRange range) {
        return new Vector3(range.x.getRandom(), range.y.getRandom(), range.z.getRandom());
    }

    private static FloatBuffer floatBuffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
