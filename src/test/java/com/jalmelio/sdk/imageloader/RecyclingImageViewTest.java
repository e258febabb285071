/*
 * Loads images into RecyclingImageView three ways and checks its listener and its flags: a PNG
 * served by the content server, a PNG written to a temp file, and a local path that does not
 * exist. Each case gets its own view, laid out in a fresh activity, and its own list, so one
 * load's callback cannot satisfy another case's wait. Native graphics mode makes the PNG encoding
 * and decoding real.
 */
package com.jalmelio.sdk.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.imageloader.ImageShape;
import app.imageloader.ImageSource;
import app.network.ContentServerRule;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecyclingImageViewTest {
    @Rule
    public ContentServerRule content = new ContentServerRule();

    /** A laid-out view, as an ad template holds it, recording what its listener hears. */
    private RecyclingImageView view(List<String> heard) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclingImageView view = new RecyclingImageView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 120));
        view.layout(0, 0, 200, 120);
        view.setImageLoadListener(new RecyclingImageView.ImageLoadListener() {
            @Override public void loadSuccess() { heard.add("success"); }
            @Override public void loadFail() { heard.add("fail"); }
        });
        return view;
    }

    @Test
    public void showsServerAndLocalImagesAndReportsFailure() throws Exception {
        List<String> heard = new ArrayList<>();
        RecyclingImageView fromServer = view(heard);
        // The URL takes the rule's port, which differs from run to run.
        fromServer.loadImage("http://127.0.0.1:" + content.server.port() + "/file/ads/cover.png", 1);
        WallpaperTestSupport.idleUntil(() -> !heard.isEmpty());
        assertEquals("success", heard.get(0));
        // After a success, getIsLoad must report true as well as the listener hearing "success".
        assertTrue(fromServer.getIsLoad());

        File local = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(local)) {
            // Writes a real 20 by 10 PNG at quality 100, so the local load has something to
            // decode.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> localHeard = new ArrayList<>();
        // Loads with a local source, the normal shape, and a target size equal to the view's box.
        view(localHeard).loadImageWithOptions(local.getPath(), ImageSource.LOCAL, ImageShape.NORMAL, 200, 120);
        WallpaperTestSupport.idleUntil(() -> !localHeard.isEmpty());
        assertEquals("success", localHeard.get(0));

        List<String> missingHeard = new ArrayList<>();
        RecyclingImageView missing = view(missingHeard);
        // A sibling path in the same temp folder that nothing wrote, so the load has to fail, the
        // listener hears "fail" and getIsLoadFail turns true.
        missing.loadImageWithOptions(new File(local.getParent(), "missing.png").getPath(), ImageSource.LOCAL, ImageShape.NORMAL, 200, 120);
        WallpaperTestSupport.idleUntil(() -> !missingHeard.isEmpty());
        assertEquals("fail", missingHeard.get(0));
        assertTrue(missing.getIsLoadFail());
    }
}
