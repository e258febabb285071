/*
 * Lets tests create an engine from the service and run its onCreate without a real wallpaper
 * connection, by installing a hand-built engine wrapper that answers isPreview. setVisible writes
 * the engine's visibility fields directly, and idleUntil pumps the main looper while work on other
 * threads completes.
 */
package com.nb.wpfinger.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/** Attaches a wallpaper engine the way the system would, as far as the engine's code looks. */
public class WallpaperTestSupport {

    /** Gives the engine a connection record that answers isPreview, then runs its onCreate. */
    public static MagicWallpaperService.WallpaperEngine attach(MagicWallpaperService service, boolean preview) throws Exception {
        MagicWallpaperService.WallpaperEngine engine = (MagicWallpaperService.WallpaperEngine) service.onCreateEngine();
        Class<?> wrapperClass = Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper");
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        // allocateInstance builds the wrapper without running any constructor, so every field
        // except mIsPreview, set next, stays null, zero or false; engine code that reads other
        // wrapper fields sees those defaults.
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        // Installed before onCreate because Engine.isPreview reads mIsPreview through this field.
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    public static void setVisible(WallpaperService.Engine engine, boolean visible) {
        // Sets both flags so that isVisible, which reads mReportedVisible, agrees with mVisible;
        // no onVisibilityChanged callback is fired.
        ReflectionHelpers.setField(engine, "mVisible", visible);
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
    }

    /** Runs the main looper until the condition holds, letting background tasks finish. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of a 10 ms sleep followed by a main-looper idle, about 5 s in
        // all, and returns quietly if the condition never holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
