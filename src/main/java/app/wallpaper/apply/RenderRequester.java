/*
 * Adapts EffectAnimator's render-request callback to the wallpaper engine's surface view, so each
 * request from the animator becomes a requestRender call on the stored renderer.
 */
package app.wallpaper.apply;

import com.nb.wpfinger.core.MagicWallpaperService;

import app.effect.EffectAnimator;

/** 把效果的重绘请求转交给 surface view */
public class RenderRequester implements EffectAnimator.RenderRequestListener {

    public final MagicWallpaperService.WallpaperEngine.EffectSurfaceView renderer;

    public RenderRequester(MagicWallpaperService.WallpaperEngine.EffectSurfaceView renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onRenderRequested() {
        renderer.requestRender();
    }

}
