/*
 * Robolectric tests of GoldFactory's native-ad loading against ContentServerRule's server, for a
 * placement with ads, an empty placement and a stopped server. Result collects the outcome and the
 * event names. SdkModulesTest reuses Result for taps that need a loaded ad.
 */
package com.jalmelio.orex.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalmelio.orex.gold.action.AdInfo;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.network.ContentServerRule;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what a native ad load ends in, and the exposures and clicks of its ads. */
    public static class Result implements GoldListenerV2 {
        public List<GoldNativeV2> loaded;
        XError error;
        /**
         * Event names are kept in arrival order, so callers can compare the order of exposure and
         * click.
         */
        final List<String> heard = new ArrayList<>();

        /**
         * A load counts as finished once either callback has fired.
         */
        public boolean done() {
            return loaded != null || error != null;
        }

        @Override public void goldLoaded(List<GoldNativeV2> list) { loaded = list; }
        @Override public void loadFail(XError e) { error = e; }
        @Override public void onAdExposed(GoldNativeV2 item) { heard.add("exposed"); }
        @Override public void onAdClicked(GoldNativeV2 item) { heard.add("clicked"); }
        @Override public void onVideoStart(GoldNativeV2 item) {}
        @Override public void onVideoPause(GoldNativeV2 item) {}
        @Override public void onVideoComplete(GoldNativeV2 item) {}
        @Override public void onVideoError(GoldNativeV2 item, XError e) {}
    }

    private Result loadNative(String placement) throws InterruptedException {
        Result result = new Result();
        new GoldFactory(context).load(placement, result);
        // Waits on result.done, so it returns on failure as well as on success.
        WallpaperTestSupport.idleUntil(result::done);
        return result;
    }

    @Test
    public void selfServedItemArrivesParsed() throws InterruptedException {
        Result result = loadNative("YOUR_AD_PLACEMENT_ID");
        assertNull(result.error);
        // The placement's server data yields two items, and the first is read as AdInfo.
        assertEquals(2, result.loaded.size());
        AdInfo ad = (AdInfo) result.loaded.get(0);
        assertEquals("Star Catcher", ad.getTitle());
        assertEquals("ad-1", ad.p.a);
        // The cover URL points at this run's server port and its file/ads path.
        assertTrue(ad.getMainCover().startsWith("http://127.0.0.1:" + server.server.port() + "/file/ads/"));
    }

    @Test
    public void emptyPlacementFailsWithTheNoAdError() throws InterruptedException {
        Result result = loadNative("empty_placement");
        assertNull(result.loaded);
        // An empty placement ends in error code 100 with that fixed message, and no list.
        assertEquals(100, result.error.getErrorCode());
        assertEquals("PITY! THERE IS NO AD...", result.error.getErrorMessage());
    }

    @Test
    public void unreachableServerFails() throws InterruptedException {
        // With the server stopped, the load must end in some error; its code is not pinned.
        server.server.stop();
        Result result = loadNative("YOUR_AD_PLACEMENT_ID");
        assertNotNull(result.error);
        assertNull(result.loaded);
    }
}
