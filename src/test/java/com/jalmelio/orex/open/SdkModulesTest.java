/*
 * Robolectric tests of the ad modules against the local ContentServer: template mods, banner,
 * splash, interstitial, full-screen video, reward, feed and search-engine factories. Listener
 * callbacks append labels to heard and loaded mods to mods, and tests wait on those lists with
 * WallpaperTestSupport.idleUntil before asserting. Interstitial, video and reward loads open a
 * round whose map gains one AdEntity per platform slot. fill puts a FilledAd into that slot and
 * reports it ready, so tests can check which ready reports reach callers and when rounds fail on
 * their own.
 */
package com.jalmelio.orex.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.jalmelio.orex.gold.engine.GoldItem;
import com.jalmelio.orex.orig.OpenActivity;
import com.nb.wpfinger.core.WallpaperTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.network.ContentServerRule;

@RunWith(RobolectricTestRunner.class)
public class SdkModulesTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * JUnit creates a new instance for each test method, so the activity and the lists start fresh
     * in every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Several modules may answer in either order, so tests that collect more than one label sort
     * heard or use contains before comparing.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Template mods from every modListener load collect here in arrival order.
     */
    private final List<GoldMod> mods = new ArrayList<>();

    @Test
    public void selfServedTemplateShowsAndItsClickOpensTheLandingPage() throws InterruptedException {
        // The 300 x 200 AdSpecs size the template card, and the listener labels its events
        // template.
        new GoldModFactory(activity, new AdSpecs().setWidth(300).setHeight(200)).load("template_placement", modListener("template"));
        // Returns on the first label, loaded or failed; the size check below then tells the two
        // apart.
        WallpaperTestSupport.idleUntil(() -> !heard.isEmpty());
        assertEquals(1, mods.size());
        View card = mods.get(0).getContentView();
        assertNotNull(card);
        // render runs before the click, on the card taken from getContentView.
        mods.get(0).render();
        card.performClick();
        // getNextStartedActivity hands back the intent the click started, and consumes it.
        Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(OpenActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getStringExtra("url").endsWith("/file/ads/landing.html"));
        // The landing page is built from that same intent, so its url extra reaches OpenActivity.
        OpenActivity page = Robolectric.buildActivity(OpenActivity.class, landing).setup().get();
        // the landing page's address: a tap starts editing, and a second tap keeps what was typed
        EditText address = page.container.addressBar.inputField;
        tap(address);
        assertTrue(address.hasFocus());
        address.setText("moon");
        // A second tap on the focused field must keep its text rather than clear or reset it.
        tap(address);
        assertEquals("moon", address.getText().toString());
    }

    /**
     * A down and an up 50 ms apart at (5, 5) make one tap. Idling the main looper then runs
     * whatever the touch posted.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selfServedBannerAndSplashArePresented() throws InterruptedException {
        GoldBanner banner = new GoldBanner(activity, "banner_placement", new BannerActionListener() {
            @Override public void onAdPresented() { heard.add("banner"); }
            @Override public void onClicked() { }
            @Override public void onAdFailed(XError error) { heard.add("banner failed"); }
        });
        FrameLayout page = new FrameLayout(activity);
        FrameLayout splashBox = new FrameLayout(activity);
        page.addView(banner.getView());
        // The splash container is 300 x 400, and both views are in the activity's content before
        // either load starts.
        page.addView(splashBox, new FrameLayout.LayoutParams(300, 400));
        activity.setContentView(page);
        // refreshData starts the banner's load; the splash starts with load() below.
        banner.refreshData();
        new GoldSplash(activity, "splash_placement", splashBox, new SplashActionListener() {
            @Override public void onPresented() { heard.add("splash"); }
            @Override public void onFailed(XError error) { heard.add("splash failed"); }
            @Override public void onDismiss() { }
            @Override public void onClicked() { }
        }).load();
        // Two labels arrive whatever the outcomes. The assertions print heard, so a failure label
        // shows which load failed.
        WallpaperTestSupport.idleUntil(() -> heard.size() >= 2);
        assertTrue(heard.toString(), heard.contains("banner"));
        assertTrue(heard.toString(), heard.contains("splash"));
    }

    /**
     * A platform ad of the current round, standing for one that fills: like the real adapters it
     * hands the loader the caller's listener when it is chosen, and it records its show.
     */
    static class FilledAd implements AdModel {
        final AdActionListener loader;
        boolean shown;
        FilledAd(AdActionListener loader) { this.loader = loader; }
        @Override public void loadAd() { }
        @Override public void showAd() { shown = true; }
        @Override public void setTimeout() { }
        @Override public void destroy() { }
        @Override public void setActionListener(AdActionListener listener) { }
        @Override public void setSubActionListener(AdActionListener listener) { loader.l(listener); }
    }

    /** Once the round has its platform ad, that ad reports ready through the loader's own path. */
    private static FilledAd fill(Map<AdEntity, AdModel> round, AdActionListener loader, int readyType) throws InterruptedException {
        // Waits until the module has asked at least one platform slot, then takes the first entity
        // in the round's map.
        WallpaperTestSupport.idleUntil(() -> !round.isEmpty());
        AdEntity entity = round.keySet().iterator().next();
        FilledAd ad = new FilledAd(loader);
        // Replacing the model under that key is what later lets showAd reach this FilledAd.
        round.put(entity, ad);
        // The ready report carries the round's own entity as its data. A later test checks that a
        // report carrying an earlier round's entity leaves the round open.
        loader.a(new AdAction().setType(readyType).setData(entity));
        return ad;
    }

    @Test
    public void aPlatformAdThatLoadsReachesItsCallerAndShows() throws InterruptedException {
        GoldInter inter = new GoldInter(activity, "inter_placement", interListener());
        inter.loadAd();
        // Each module gets its own ready type: 64 for the interstitial, 80 for full-screen video
        // and 40 for reward, the same in every test.
        FilledAd interAd = fill(inter.module.adsByEntity, inter.module, 64);
        GoldFSVideo video = new GoldFSVideo(activity, "fsvideo_placement", videoListener());
        video.loadAd();
        FilledAd videoAd = fill(video.m.adsByEntity, video.m, 80);
        GoldReward reward = new GoldReward(activity, "YOUR_REWARD_AD_PLACEMENT_ID", rewardListener());
        reward.loadAd();
        // Reward keeps its round in a map named ads rather than adsByEntity.
        FilledAd rewardAd = fill(reward.m.ads, reward.m, 40);
        // containsAll checks only that each caller heard loaded, not the order across modules.
        assertTrue(heard.toString(), heard.containsAll(List.of("inter loaded", "video loaded", "reward loaded")));

        inter.showAd();
        video.showAd();
        reward.showAd();
        // Each show reaches the FilledAd that fill put in that module's map.
        assertTrue(interAd.shown && videoAd.shown && rewardAd.shown);
    }

    @Test
    public void aReadyReportLeftFromAnEarlierRoundLeavesTheNewRoundOpen() throws InterruptedException {
        GoldInter inter = new GoldInter(activity, "inter_placement", interListener());
        inter.loadAd();
        GoldFSVideo video = new GoldFSVideo(activity, "fsvideo_placement", videoListener());
        video.loadAd();
        GoldReward reward = new GoldReward(activity, "YOUR_REWARD_AD_PLACEMENT_ID", rewardListener());
        reward.loadAd();
        // All three rounds must hold their earlier entities before the clock runs on, so that
        // those entities can be reported late.
        WallpaperTestSupport.idleUntil(() -> !inter.module.adsByEntity.isEmpty() && !video.m.adsByEntity.isEmpty() && !reward.m.ads.isEmpty());
        AdEntity earlierInter = inter.module.adsByEntity.keySet().iterator().next();
        AdEntity earlierVideo = video.m.adsByEntity.keySet().iterator().next();
        AdEntity earlierReward = reward.m.ads.keySet().iterator().next();
        // the rounds time out; the next ones start, and the earlier rounds' ads report ready late
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        inter.loadAd();
        video.loadAd();
        reward.loadAd();
        // These late reports carry the earlier rounds' entities. The new rounds must stay open
        // through them, so the fills below can still deliver loaded.
        inter.module.a(new AdAction().setType(64).setData(earlierInter));
        video.m.a(new AdAction().setType(80).setData(earlierVideo));
        reward.m.a(new AdAction().setType(40).setData(earlierReward));
        fill(inter.module.adsByEntity, inter.module, 64);
        fill(video.m.adsByEntity, video.m, 80);
        fill(reward.m.ads, reward.m, 40);
        assertTrue(heard.toString(), heard.containsAll(List.of("inter loaded", "video loaded", "reward loaded")));
    }

    @Test
    public void aFactoryLoadedAgainTellsTheNewCaller() throws InterruptedException {
        // Both factories are loaded twice, and the second load must report to the second listener,
        // not the first.
        GoldModFactory mods = new GoldModFactory(activity, new AdSpecs().setWidth(300).setHeight(200));
        GoldFeedModFactory feeds = new GoldFeedModFactory(activity, new AdSpecs().setWidth(300).setHeight(200));
        mods.load("template_placement", modListener("first template"));
        // empty_placement has nothing to serve, so the feed mods fail each time while the template
        // loads.
        feeds.load("empty_placement", modListener("first feed"));
        WallpaperTestSupport.idleUntil(() -> heard.size() >= 2);
        mods.load("template_placement", modListener("second template"));
        feeds.load("empty_placement", modListener("second feed"));
        WallpaperTestSupport.idleUntil(() -> heard.size() >= 4);
        // Natural string order makes the comparison independent of callback order.
        heard.sort(null);
        assertEquals(List.of("first feed failed", "first template loaded", "second feed failed", "second template loaded"), heard);
    }

    @Test
    public void aTemplateCodeWithNoCardStillLoads() throws InterruptedException {
        // template_m7 names a template with no card, yet the load must end in loaded, not failed.
        new GoldModFactory(activity, new AdSpecs().setWidth(300).setHeight(200)).load("template_m7", modListener("m7"));
        WallpaperTestSupport.idleUntil(() -> !heard.isEmpty());
        assertEquals(List.of("m7 loaded"), heard);
    }

    private ModActionListener modListener(String name) {
        return new ModActionListener() {
            // Loaded mods are kept before the label is added, so a wait on heard also finds them
            // in mods.
            @Override public void goldLoaded(List<GoldMod> list) { mods.addAll(list); heard.add(name + " loaded"); }
            @Override public void loadFail(XError error) { heard.add(name + " failed"); }
            @Override public void onAdExposed(GoldMod item) { }
            @Override public void onAdClicked(GoldMod item) { heard.add("clicked"); }
            @Override public void onVideoStart(GoldMod item) { }
            @Override public void onVideoPause(GoldMod item) { }
            @Override public void onVideoComplete(GoldMod item) { }
            @Override public void onVideoError(GoldMod item, XError error) { }
            @Override public void onRenderSuccess(GoldMod item) { }
            @Override public void onRenderFail(GoldMod item) { }
        };
    }

    private InterActionListener interListener() {
        return new InterActionListener() {
            @Override public void onAdLoaded() { heard.add("inter loaded"); }
            @Override public void onAdFailed(XError error) { heard.add("inter failed"); }
            @Override public void onAdShown() { }
            @Override public void onAdClicked() { }
            @Override public void onAdDismiss() { }
        };
    }

    private FSVideoActionListener videoListener() {
        return new FSVideoActionListener() {
            @Override public void onAdLoaded() { heard.add("video loaded"); }
            @Override public void onAdFailed(XError error) { heard.add("video failed"); }
            @Override public void onAdExposed() { }
            @Override public void onAdClicked() { }
            @Override public void onVideoCompleted() { }
            @Override public void onAdSkiped() { }
            @Override public void onAdClosed() { }
        };
    }

    private RewardActionListener rewardListener() {
        return new RewardActionListener() {
            @Override public void onAdLoaded() { heard.add("reward loaded"); }
            @Override public void onAdFailed(XError error) { heard.add("reward failed"); }
            @Override public void onAdExposed() { }
            @Override public void onAdClicked() { }
            @Override public void onRewards() { }
            @Override public void onAdClosed() { }
            @Override public void onAdError(XError error) { }
        };
    }

    @Test
    public void platformInterstitialFullScreenVideoAndRewardFailOnceARound() throws InterruptedException {
        // one platform slot, then two, that don't fill; each round's slots are asked before the clock runs on
        List<Map<AdEntity, AdModel>> rounds = new ArrayList<>();
        for (List<String> placements : List.of(List.of("inter_placement", "fsvideo_placement", "YOUR_REWARD_AD_PLACEMENT_ID"),
                List.of("two_platforms", "two_platforms", "two_platforms"))) {
            // Each pass builds fresh modules, so six rounds run at the same time.
            GoldInter inter = new GoldInter(activity, placements.get(0), interListener());
            inter.loadAd();
            rounds.add(inter.module.adsByEntity);
            GoldFSVideo video = new GoldFSVideo(activity, placements.get(1), videoListener());
            video.loadAd();
            rounds.add(video.m.adsByEntity);
            GoldReward reward = new GoldReward(activity, placements.get(2), rewardListener());
            reward.loadAd();
            rounds.add(reward.m.ads);
        }
        // 1 + 1 + 1 + 2 + 2 + 2 = 9 entities means every slot has been asked before time is
        // advanced.
        WallpaperTestSupport.idleUntil(() -> rounds.stream().mapToInt(Map::size).sum() == 9);
        assertEquals(List.of(1, 1, 1, 2, 2, 2), rounds.stream().map(Map::size).collect(Collectors.toList()));
        // 20 s lets every round time out. Six failures rather than nine show that each module
        // fails once per round, however many slots it asked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        heard.sort(null);
        assertEquals(List.of("inter failed", "inter failed", "reward failed", "reward failed", "video failed", "video failed"), heard);
    }

    /** Loads the placement's first self-served ad, binds it to a card and taps the card's cover. */
    private AdLoadTest.Result tapAdOf(String placement) throws InterruptedException {
        AdLoadTest.Result result = new AdLoadTest.Result();
        new GoldFactory(activity).load(placement, result);
        WallpaperTestSupport.idleUntil(result::done);
        FrameLayout card = new FrameLayout(activity);
        View cover = new View(activity);
        card.addView(cover);
        // The cover is passed as the ad's clickable view, so clicking it counts as a tap on the
        // ad.
        result.loaded.get(0).bindAdView(card, List.of(cover));
        cover.performClick();
        return result;
    }

    @Test
    public void aSelfServedAdToldItsCallerOfExposureAndClick() throws InterruptedException {
        // Exposure must be reported before the click, and each exactly once.
        assertEquals(List.of("exposed", "clicked"), tapAdOf("YOUR_AD_PLACEMENT_ID").heard);
    }

    @Test
    public void anAppLinkThatNothingOpensFallsBackToTheLandingPage() throws InterruptedException {
        // This placement's ad opens by app link; with no app to handle it, the tap falls back to
        // OpenActivity at the landing page.
        tapAdOf("applink_placement");
        // Only the fallback intent is checked, and it must carry the same landing URL as the
        // template click.
        Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(OpenActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getStringExtra("url").endsWith("/file/ads/landing.html"));
    }

    @Test
    public void feedAndEngineFactoriesEndInTheirListeners() throws InterruptedException {
        // The feed placement and empty_placement are both expected to end in failure.
        new GoldFeedFactory(activity).load("YOUR_FEED_AD_PLACEMENT_ID", new GoldFeedListener() {
            @Override public void goldLoaded(List<GoldFeed> list) { heard.add("feed loaded"); }
            @Override public void loadFail(XError error) { heard.add("feed failed"); }
            @Override public void onAdExposed(GoldFeed item) { }
            @Override public void onAdClicked(GoldFeed item) { }
            @Override public void onVideoStart(GoldFeed item) { }
            @Override public void onVideoPause(GoldFeed item) { }
            @Override public void onVideoComplete(GoldFeed item) { }
            @Override public void onVideoError(GoldFeed item, XError error) { }
        });
        new GoldEngineFactory(activity).load("empty_placement", new GoldEngineListener() {
            @Override public void engineLoaded(List<GoldEngine> list) { heard.add("engine loaded"); }
            @Override public void loadFail(XError error) { heard.add("engine failed"); }
        });
        // The wait ends once both factories have answered, either way.
        WallpaperTestSupport.idleUntil(() -> heard.size() >= 2);
        // Ten more seconds let any timeout-driven callback arrive before the contains checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(heard.toString(), heard.contains("feed failed"));
        assertTrue(heard.toString(), heard.contains("engine failed"));
    }

    @Test
    public void theSearchEngineSuggestsWordsAndSearches() throws InterruptedException {
        List<GoldEngine> engines = new ArrayList<>();
        new GoldEngineFactory(activity).load("engine_placement", new GoldEngineListener() {
            @Override public void engineLoaded(List<GoldEngine> list) { engines.addAll(list); }
            @Override public void loadFail(XError error) { heard.add("engine failed"); }
        });
        // Waiting on either list returns on failure too, so a failed load shows up in the size
        // assertion.
        WallpaperTestSupport.idleUntil(() -> !engines.isEmpty() || !heard.isEmpty());
        assertEquals(1, engines.size());
        List<String> words = new ArrayList<>();
        engines.get(0).loadRecommandation("st", new GoldInfoListener() {
            @Override public void goldLoaded(List<GoldInfo> list) {
                // Each suggestion is cast to GoldItem to read its word.
                for (GoldInfo info : list) words.add(((GoldItem) info).adData.t);
            }
            @Override public void loadFail(XError error) { heard.add("suggest failed"); }
        });
        WallpaperTestSupport.idleUntil(() -> !words.isEmpty() || !heard.isEmpty());
        // the stand-in has five words on "st": four come
        assertEquals(List.of("star", "stardust", "starlight", "stone"), words);

        // searchWord opens the landing page with the word added as a q query parameter.
        engines.get(0).searchWord(new View(activity), "storm");
        Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(OpenActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getStringExtra("url").endsWith("/file/ads/landing.html?q=storm"));
    }
}
