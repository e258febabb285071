package magic.effect.view;

import app.finger.wallpaper.apply.effect.EffectAnimator;

/**
 * Turns animator ticks into single frames, because the view renders only when dirty.
 */
public class EffectRenderRequester implements EffectAnimator.OnRenderListener {

    public final EffectGLSurfaceView view;

    public EffectRenderRequester(EffectGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onRenderRequest() {
        view.requestRender();
    }
}
