/*
 * GLSurfaceView renderer that sets up fixed-function GL state and a perspective camera looking
 * down the z axis. Each frame it clears to transparent and draws the particle scene when that
 * scene is ready. Nothing in this class assigns scene, so until it is set from outside, frames are
 * only cleared.
 */
package magic.effect.view;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EffectRenderer implements GLSurfaceView.Renderer {

    public app.effect.particle.EffectRenderer scene;
    public float viewHeight;

    public EffectRenderer() {
        // Temporary camera distance, used until onSurfaceChanged supplies the real surface height.
        viewHeight = 1000.0f;
    }

    public void onDrawFrame(GL10 gl) {
        // Clears with the color set by the previous frame's glClearColor. GL's default clear color
        // is also transparent black, so the first frame looks the same.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl.glLoadIdentity();
        // The eye sits viewHeight units out on z. With the 60-degree field of view, the z=0 plane
        // shows about 1.15 times that height; for example, a height of 1920 shows about 2217
        // units.
        GLU.gluLookAt(gl, 0.0f, 0.0f, viewHeight, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        gl.glTranslatef(0.0f, 0.0f, 0.0f);
        drawScene(gl);
    }

    /**
     * Drawing is skipped until the scene is ready, and again once it is released. Runs init once
     * per scene, here rather than in onSurfaceChanged, since a scene may arrive after the surface.
     * The flag is set before init is called.
     */
    public void drawScene(GL10 gl) {
        if (null != scene && scene.isReady() && !scene.isReleased()) {
            if (!scene.initialized) {
                scene.initialized = true;
                scene.init(gl);
            }
            scene.draw(gl);
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewHeight = height;
        gl.glViewport(0, 0, width, height);
        // Avoids dividing by zero for a zero-height surface. For example, a 1080 by 1920 surface
        // gives a ratio of 0.5625.
        float ratio = (float) width / (height == 0 ? 1 : height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 60.0f, ratio, 2.0f, 3000.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glFrontFace(GL10.GL_CCW);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_BLEND);
    }

}
