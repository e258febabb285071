/*
 * Runs a live wallpaper whose engine draws a background bitmap, and optionally a touch-driven
 * particle effect, with OpenGL. Each engine owns an EffectSurfaceView, a GLSurfaceView that
 * renders into the engine's surface holder rather than a window of its own. applyEffect chooses
 * the bitmap and effect directory and swaps the loaded effect in: preview engines use preview
 * paths from preferences, and other engines use the WallpaperHelper values. It runs each time the
 * engine becomes visible and, for non-preview engines, when "action_wp_effect_change" arrives.
 * Touches are moved to screen-centre coordinates and passed to the effect.
 */
package com.nb.wpfinger.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import app.util.StringUtils;
import app.host.wallpaper.core.utils.WallpaperEffectUtils;
import app.wallpaper.apply.WallpaperHelper;
import app.wallpaper.apply.RenderRequester;
import app.effect.particle.EffectRenderer;
import app.effect.particle.EffectLoader;
import wallpaper.gl.texture.TexturedQuad;
import app.effect.EffectAnimator;
import app.effect.EffectSurfaceRenderer;

public class MagicWallpaperService extends WallpaperService {
    /**
     * Holds the most recently created engine; each onCreateEngine call replaces it.
     */
    public WallpaperEngine engine;
    public WallpaperHelper wallpaperHelper;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any engine exists, because applyEffect reads it.
        wallpaperHelper = new WallpaperHelper(this);
        
    }
    
    @Override
    public Engine onCreateEngine() {
        engine = new WallpaperEngine();
        // The built string is not used.
        StringUtils.builder("onCreateEngine ").append(engine).toString();
        return engine;
    }
    
    public class WallpaperEngine extends Engine {
        public EffectSurfaceView surfaceView;
        public boolean preview;
        public boolean surfaceDestroyed;
        public boolean destroyed;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Cached at creation and read by the surface callbacks and the broadcast receiver.
            preview = isPreview();
            setTouchEventsEnabled(true);
            if (!isPreview()) {
                // Only a real, non-preview engine sends this action. SetWallpaperActivity listens
                // for it and treats it as the wallpaper having been set.
                sendBroadcast(new Intent("wp_action_service_launch"));
            }
            surfaceView = new EffectSurfaceView(MagicWallpaperService.this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The view is never attached to a window, so its detach hook is called by hand here to
            // stop the GL thread with the engine. A surface reset only pauses that thread.
            surfaceView.detach();
            destroyed = true;
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // The queued runnable is empty, so offset changes do not affect rendering.
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int zFormat, int width, int height) {
            super.onSurfaceChanged(holder, zFormat, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // This flag, along with destroyed, lets the broadcast receiver drop updates after the
            // surface or the engine has gone.
            surfaceDestroyed = false;
            if (!preview) {
                // Registration and unregistration use the same preview check, so a receiver is
                // registered only while a non-preview surface exists.
                registerReceiver(effectChangeReceiver, effectChangeFilter);
            }
        }
        
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            surfaceDestroyed = true;
            if (!preview) {
                unregisterReceiver(effectChangeReceiver);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            EffectSurfaceView gl = surfaceView;
            EffectRenderer effect = gl.effect;
            if (effect != null) {
                final float x;
                final float y;
                WindowManager wm = (WindowManager) MagicWallpaperService.this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                //得到屏幕高宽度
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();

                // The origin moves to the screen centre and y points up. For example, on a
                // 1080x1920 screen a touch at (540, 0) becomes (0, 960).
                x = event.getX() - width / 2f;
                y = height / 2f - event.getY();
                // Down also restarts the animator, while move and up only feed points.
                gl.effect.onTouchAction(event.getAction(), x, y);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    gl.controller.start();
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            isPreview();
            super.onVisibilityChanged(visible);
            // applyEffect runs before onResume, so the new bitmap and effect are in place when the
            // GL thread resumes.
            if (visible) {
                applyEffect();
                surfaceView.onResume();
            }
            else {
                surfaceView.onPause();
            }
            
        }

        /**
         * GLSurfaceView to render effect
         */
        public class EffectSurfaceView extends GLSurfaceView{

            public EffectRenderer effect;
            public EffectSurfaceRenderer renderer;
            public EffectAnimator controller;

            /**
             * Returning the engine's holder makes GLSurfaceView draw onto the wallpaper surface
             * instead of a view surface.
             */
            @Override
            public SurfaceHolder getHolder() {
                return WallpaperEngine.this.getSurfaceHolder();
            }

            public void detach() {
                super.onDetachedFromWindow();
            }

            public EffectSurfaceView(Context context) {
                super(context);
                renderer = new EffectSurfaceRenderer(getContext());
                setRenderer(renderer);
                // Frames are drawn only on request; the EffectAnimator asks for redraws through a
                // RenderRequester tied to this view.
                setRenderMode(RENDERMODE_WHEN_DIRTY);
                controller = new EffectAnimator(new RenderRequester(this));
            }

            /**
             * Also points the renderer and the animator at the new effect. Passing null with false
             * clears the effect and turns animation off.
             */
            public void setEffect(EffectRenderer effect, boolean enableAnimate) {
                // The old effect is released before the new one is stored.
                if (this.effect != null) {
                    this.effect.release();
                }
                this.effect = effect;
                renderer.currentEffect = effect;
                controller.retarget(effect, enableAnimate);
            }
        }



        public BroadcastReceiver effectChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Updates are dropped for preview, hidden, surface-less or destroyed engines. A
                // hidden engine still catches up, because onVisibilityChanged calls applyEffect
                // when it becomes visible.
                if ("action_wp_effect_change".equals(intent.getAction())) {
                    if (preview) {
                        return;
                    }
                    if (!isVisible()) {
                        return;
                    }
                    if (surfaceDestroyed) {
                        return;
                    }
                    if (destroyed) {
                        return;
                    }

                    applyEffect();
                }
            }
        };
        public final IntentFilter effectChangeFilter = new IntentFilter("action_wp_effect_change");

        public final void applyEffect() {
            String effectFilePath;
            Bitmap wpBitmap;
            if (isPreview()) {
                // from SetWallpaperActivity launch
                WallpaperHelper helper = wallpaperHelper;
                try {
                    // The preview image path comes from preferences. A decode failure, including
                    // running out of memory, falls back to the helper's current wallpaper bitmap.
                    wpBitmap = BitmapFactory.decodeFile(helper.context.getSharedPreferences("wall_finger.spf", 0)
                            .getString("wallpaper_preview_path", ""));
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                    wpBitmap = null;
                }
                if (wpBitmap == null) {
                    wpBitmap = helper.getWallpaperBitmap();
                }
                effectFilePath = helper.context.getSharedPreferences("wall_finger.spf", 0)
                        .getString("effect_preview_path", "");
                // The value "0" is kept unchanged; any other path that is not a valid effect
                // directory is replaced by the helper's effect path.
                if (!"0".equals(effectFilePath) && !WallpaperEffectUtils.isValidEffectDir(effectFilePath)) {
                    effectFilePath = helper.getEffectPath();
                }
            } else {
                // normal launch
                wpBitmap = wallpaperHelper.getWallpaperBitmap();
                effectFilePath = wallpaperHelper.getEffectPath();
            }

            TexturedQuad backgroundQuad = surfaceView.renderer.backgroundQuad;
            backgroundQuad.bitmap = wpBitmap;
            // The new bitmap is set together with a cleared uploaded flag on the renderer's
            // background quad.
            backgroundQuad.uploaded = false;
            // Without a valid effect dir, or with the effect switched off in the settings, the
            // current effect is released and cleared.
            if (WallpaperEffectUtils.isValidEffectDir(effectFilePath)
                    && WallpaperEffectUtils.isEffectOpen(wallpaperHelper.context)) {
                EffectRenderer renderer = EffectLoader.loadEffect(effectFilePath);
                surfaceView.setEffect(renderer, true);

            } else {
                surfaceView.setEffect(null, false);
            }
        }
        
    }
}
