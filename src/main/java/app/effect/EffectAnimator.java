/*
 * Runs a frame loop on the main looper. start posts run once; each run advances the current target
 * under the target's lock and reposts itself after FRAME_MILLIS. The loop ends when the target is
 * null or reaches state 2, and every run, including the last one, asks the listener for a frame.
 */
package app.effect;

import android.os.Handler;
import android.os.Looper;

import app.effect.particle.EffectRenderer;

/**
 * Ticks the target effect about 60 times a second on the main thread while it runs and the target
 * is not at rest (state 2): each tick advances the particles and asks for a frame.
 */
public class EffectAnimator implements Runnable {
    /**
     * 1000 / 16 gives about 62 ticks a second.
     */
    public static final long FRAME_MILLIS = 16;

    public interface RenderRequestListener {
        void onRenderRequested();
    }

    public final RenderRequestListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile EffectRenderer target;
    public volatile boolean running;

    public EffectAnimator(RenderRequestListener listener) {
        this.listener = listener;
    }

    public void start() {
        // The guard keeps a second post from starting a parallel chain, which would double the
        // tick rate.
        if (!running) {
            running = true;
            handler.post(this);
        }
    }

    /**
     * Ticks effect from now on, restarting even when it is null: at once when animate, else from
     * rest (init) until the next touch.
     */
    public void retarget(EffectRenderer effect, boolean animate) {
        if (effect != null) {
            if (animate) {
                effect.state = 1;
            } else {
                effect.init();
            }
        }
        target = effect;
        start();
    }

    @Override
    public void run() {
        if (!running) return;
        EffectRenderer effect = target;
        if (effect != null && effect.state != 2) {
            // draw and init are synchronized on the same effect object, so particles are never
            // changed in the middle of a draw.
            synchronized (effect) {
                effect.updateParticles();
            }
            handler.postDelayed(this, FRAME_MILLIS);
        } else {
            // Stopping only clears the flag. A later start or retarget posts run again.
            running = false;
        }
        // This runs on the stopping tick too, so the final at-rest state still gets drawn.
        listener.onRenderRequested();
    }
}
