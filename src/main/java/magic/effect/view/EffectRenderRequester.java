/*
 * Forwards each animator render request to the view's requestRender, which is the only way its
 * when-dirty mode draws a frame.
 */
package magic.effect.view;

import app.effect.EffectAnimator;

public class EffectRenderRequester implements EffectAnimator.RenderRequestListener {

    public final EffectGLSurfaceView view;

    public EffectRenderRequester(EffectGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onRenderRequested() {
        view.requestRender();
    }
}
