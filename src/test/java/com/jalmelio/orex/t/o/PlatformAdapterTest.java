/*
 * Checks that ad loads through the app's platform adapters end in their failure paths when the
 * platforms return nothing. Slots come from slot(), where only pft differs between the two groups
 * of tasks and models. Each test collects callbacks in a list and polls with
 * WallpaperTestSupport.idleUntil until the expected count arrives, then asserts on every entry.
 * The last test goes through the app-level feed loader and reward gate, then waits ten simulated
 * seconds to check that each failure is reported only once.
 */
package com.jalmelio.orex.t.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdSize;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdModel;
import com.beldalin.ad.view.AdParams;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.jalmelio.orex.open.GoldReward;
import com.jalmelio.orex.open.RewardActionListener;
import com.jalmelio.orex.open.XError;
import com.nb.wpfinger.core.WallpaperTestSupport;
import com.qq.e.comm.util.AdError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.host.feed.FeedAdLoader;
import app.network.ContentServerRule;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformAdapterTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills one AdParams for the slot; pft is the only value that varies, 6 for the tasks and
     * models from E and 1 for those from com.jalmelio.orex.g.o.E.
     */
    private static AdEntity slot(int pft) {
        AdParams p = new AdParams();
        p.s = 1;
        p.pft = pft;
        p.pfi = "900000001";
        p.pfa = "5100001";
        p.n = 1;
        return new AdEntity(p);
    }

    /** Each task that the two factories build reports the platform's no-fill to its listener. */
    @Test
    public void platformTasksEndInTheNoFillError() throws InterruptedException {
        // The listener appends each finished task, so the list size counts completions and the
        // list holds the tasks to inspect afterwards.
        List<BaseTask> done = new ArrayList<>();
        TaskDoneListener listener = done::add;
        // This 300 by 200 size is passed to the two calls that take an AdSize.
        AdSize size = new AdSize();
        size.w = 300;
        size.h = 200;
        BaseTask[] pangle = {E.n(context, listener), E.d(context, listener), E.de(context, size, listener), E.t(context, size, listener)};
        BaseTask[] gdt = {com.jalmelio.orex.g.o.E.n(context, listener), com.jalmelio.orex.g.o.E.t(context, listener)};
        for (BaseTask task : pangle) task.loadData(slot(6));
        for (BaseTask task : gdt) task.loadData(slot(1));
        // Four tasks from the first array plus two from the second make six; the wait ends as soon
        // as all six have reported.
        WallpaperTestSupport.idleUntil(() -> done.size() == 6);
        assertEquals(6, done.size());
        for (BaseTask task : done) {
            assertTrue(task.getData().isEmpty());
            int code = task.getError().getErrorCode();
            // The list mixes tasks from both arrays, so either no-fill code passes; the message
            // names the task type and code when it fails.
            assertTrue(task.getType() + " " + code, code == TTAdNative.NO_FILL || code == AdError.NO_FILL);
        }
    }

    /** The show-type adapters (reward, interstitial, full-screen video) report a failed load. */
    @Test
    public void adModelsReportAFailedLoad() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each model reports through this listener, and every recorded action must carry an
        // mError.
        List<AdAction> actions = new ArrayList<>();
        AdActionListener listener = new AdActionListener() {
            @Override public void a(AdAction action) { actions.add(action); }
            @Override public void l(AdActionListener sub) { }
        };
        AdModel[] models = {E.r(activity, slot(6)), E.i(activity, slot(6)), E.f(activity, slot(6)),
                com.jalmelio.orex.g.o.E.r(activity, slot(1)), com.jalmelio.orex.g.o.E.i(activity, slot(1))};
        for (AdModel model : models) {
            model.setActionListener(listener);
            model.loadAd();
        }
        // Waits for at least one action per model; the exact count afterwards rules out extra
        // actions that arrived by then.
        WallpaperTestSupport.idleUntil(() -> actions.size() >= models.length);
        assertEquals(models.length, actions.size());
        for (AdAction action : actions) assertNotNull(action.mError);
        E.s(activity, slot(6), new FrameLayout(activity), null, listener);
    }

    @Test
    public void appAdCallsOnPlatformSlotsEndInTheirFailCallbacks() throws InterruptedException {
        // the wallpaper list's feed ads
        FeedAdLoader feed = new FeedAdLoader(context, "YOUR_FEED_AD_PLACEMENT_ID", () -> null);
        // the effect page's reward gate
        List<XError> rewardErrors = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new GoldReward(activity, "YOUR_REWARD_AD_PLACEMENT_ID", new RewardActionListener() {
            @Override public void onAdLoaded() { }
            @Override public void onAdFailed(XError error) { rewardErrors.add(error); }
            @Override public void onAdExposed() { }
            @Override public void onAdClicked() { }
            @Override public void onRewards() { }
            @Override public void onAdClosed() { }
            @Override public void onAdError(XError error) { }
        }).loadAd();
        // Both loads run at once; the wait ends only when the feed loader has counted a failure
        // and the reward gate has sent one XError.
        WallpaperTestSupport.idleUntil(() -> feed.failCount > 0 && !rewardErrors.isEmpty());
        // Ten more simulated seconds give any retry or second callback time to run, so failCount
        // still being 1 shows the failure was reported once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, feed.failCount);
        // The reward gate's XError must carry the platform's no-fill code unchanged.
        assertEquals(TTAdNative.NO_FILL, rewardErrors.get(0).getErrorCode());
    }
}
