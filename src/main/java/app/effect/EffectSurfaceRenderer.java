/*
 * Draws the wallpaper frame in two passes. The superclass frame setup and the background quad run
 * with scene set to null, and only then is currentEffect handed to drawScene, so particles land on
 * top of the background. The background quad is sized each frame from the surface aspect and
 * viewHeight.
 */
package app.effect;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import app.effect.particle.EffectRenderer;
import wallpaper.gl.texture.TexturedQuad;

/** The wallpaper engine's GL renderer: the wallpaper bitmap filling the view, the effect over it. */
public class EffectSurfaceRenderer extends magic.effect.view.EffectRenderer {
    public final Context context;
    public final TexturedQuad backgroundQuad = new TexturedQuad();
    public volatile EffectRenderer currentEffect;
    public float aspect = 1;

    public EffectSurfaceRenderer(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A height of zero counts as 1 to avoid dividing by zero; a 1080×1920 surface gives an
        // aspect of 0.5625.
        aspect = (float) width / (height == 0 ? 1 : height);
        super.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // scene is cleared before the superclass frame and the background, then set again just
        // before drawScene, so the effect is drawn only once and only over the background.
        scene = null;
        super.onDrawFrame(gl);
        drawBackground(gl);
        scene = currentEffect;
        drawScene(gl);
    }

    /** Covers the z=0 plane that the 60° camera at viewHeight sees, texture order BL, BR, TL, TR. */
    public void drawBackground(GL10 gl) {
        if (!backgroundQuad.uploaded) backgroundQuad.loadTexture(gl);
        // If the upload failed, this frame skips the background and the next frame tries the
        // upload again.
        if (!backgroundQuad.uploaded) return;
        // This is half the visible height at distance viewHeight with a 60° vertical view; for
        // example, viewHeight 10 gives h ≈ 5.77, and an aspect of 0.5625 then gives w ≈ 3.25.
        float h = viewHeight * (float) Math.tan(Math.toRadians(30));
        float w = h * aspect;
        // position(0) rewinds the buffer after the put so GL reads the four vertices from the
        // start.
        backgroundQuad.vertexBuffer.put(new float[]{-w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0}).position(0);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, backgroundQuad.textureId[0]);
        // ONE/ZERO overwrites what is already in the framebuffer, so the background is drawn fully
        // opaque whatever its alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ZERO);
        gl.glColor4f(1, 1, 1, 1);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, backgroundQuad.vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, backgroundQuad.texCoordBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }
}
