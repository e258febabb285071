/*
 * Puts an effect GL view over a window and forwards the window's touches to it. applyEffect swaps
 * the effect shared by the view and its renderer and retargets the render loop. Only a finger-down
 * restarts the loop.
 */
package app.finger.main.core.feature.finger.widget;

import android.view.MotionEvent;
import android.view.ViewGroup;

import app.effect.particle.EffectRenderer;
import magic.effect.view.EffectGLSurfaceView;

/**
 * The preview's counterpart of the wallpaper engine's EffectSurfaceView: an effect layer over the
 * window that follows the finger.
 */
public class PreviewController {
    public final EffectGLSurfaceView view;

    public PreviewController(ViewGroup decor) {
        view = new EffectGLSurfaceView(decor);
    }

    public void start() {
        // The view is added to the decor group it was built with, and is marked attached.
        view.parent.addView(view);
        view.attached = true;
    }

    /** Same rules as the engine's onTouchEvent, in coordinates centred on the window, y up. */
    public void handleTouch(MotionEvent event) {
        EffectRenderer effect = view.scene;
        if (effect == null) return;
        // The coordinates are measured from the centre with y pointing up; for example, on
        // 1080×1920 a touch at (540, 0) becomes (0, 960).
        float x = event.getX() - view.parent.getWidth() / 2f;
        float y = view.parent.getHeight() / 2f - event.getY();
        effect.onTouchAction(event.getAction(), x, y);
        // Move and up rely on the loop still running; only down restarts it after the effect has
        // come to rest.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.renderLoop.start();
        }
    }

    /** Releases the old effect; the new one plays at once when open, else waits for a touch. */
    public void applyEffect(EffectRenderer effect, boolean open) {
        // The old effect is released first so it reaches state 2 and stops being ticked.
        if (view.scene != null) view.scene.release();
        view.scene = effect;
        // The view and its renderer both point at the new effect, so touches and drawing use the
        // same object.
        view.renderer.scene = effect;
        // When open is true the effect starts in state 1 and plays at once; when false, init puts
        // it at rest until a touch.
        view.renderLoop.retarget(effect, open);
    }

    public void detach() {
        view.detach();
    }
}
