/*
 * Full-size transparent OpenGL overlay that draws touch effects above its parent's other content.
 * It renders only on demand: the EffectAnimator built here calls back through
 * EffectRenderRequester, which requests a frame. detach removes the view from its parent, stops
 * that loop and releases the current scene.
 */
package magic.effect.view;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.effect.EffectAnimator;

public class EffectGLSurfaceView extends GLSurfaceView {

    public ViewGroup parent;
    public EffectRenderer renderer;
    public app.effect.particle.EffectRenderer scene;
    public EffectAnimator renderLoop;
    public boolean attached;

    public EffectGLSurfaceView(ViewGroup parent) {
        super(parent.getContext());

        this.parent = parent;
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        // The view is placed on top, with an alpha channel and a translucent surface, so pixels
        // that are not drawn show the content beneath.
        setZOrderOnTop(true);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.renderer = new EffectRenderer();
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.renderLoop = new EffectAnimator(new EffectRenderRequester(this));
    }

    public void detach() {
        try {
        if (attached) {
            parent.removeView(this);
            this.renderLoop.running = false;

            if (null != scene) {
                scene.state = 2;
                scene.release();
            }
            attached = false;
        }
        } catch (Exception e) {
            this.renderLoop.running = false;
            attached = false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
