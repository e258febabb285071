/*
 * Collects feed ads from GoldFeedModFactory until at least six are buffered, then sends message
 * 101 to the listener's Handler. The constructor starts the first request. Each successful batch
 * that leaves fewer than six ads starts another request, while a failure only counts itself and
 * ends the chain. The loading flag blocks overlapping requests, and after three failures loadFeed
 * does nothing. The remaining callbacks only log.
 */
package app.host.feed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jalmelio.orex.open.AdSpecs;
import com.jalmelio.orex.open.GoldFeedModFactory;
import com.jalmelio.orex.open.GoldMod;
import com.jalmelio.orex.open.ModActionListener;
import com.jalmelio.orex.open.XError;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader {
    public Context context;
    public List<GoldMod> goldMods = new ArrayList<>();
    public GoldFeedModFactory factory;
    public FeedListener listener;
    /**
     * True means no request is pending, so loadFeed may start one; it is cleared while a request
     * runs.
     */
    public boolean loading = true;
    public int failCount = 0;
    public String posId;

    public FeedAdLoader(Context context, String posId, FeedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        loadFeed();
    }

    public final void loadFeed() {
        // Stops when a request is pending or failCount has reached three.
        if (!loading || failCount > 2) return;
        Log.e("testfinger", "load feed ad==>");
        loading = false;
        // Two ads per row with a 25dp margin in total; height follows a fixed aspect ratio
        float width = (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density - 25f) / 2;
        // For example, 1080 px at density 3 is 360 dp, so the width is (360 - 25) / 2 = 167.5 and
        // the height is about 296.99; these are cast to 167 and 296.
        float height = width / 0.564f;
        // The factory is built once, so specs computed on later calls are ignored.
        if (factory == null) {
            factory = new GoldFeedModFactory(context, new AdSpecs().setWidth((int) width).setHeight((int) height));
        }
        factory.load(posId, new ModActionListener() {
            @Override
            public void loadFail(XError error) {
                // A failure does not retry here, and another loadFeed call is needed.
                loading = true;
                failCount++;
                Log.e("testfinger", "draw feed load fail==>" + error.getErrorMessage());
            }

            @Override
            public void goldLoaded(List<GoldMod> goldMod) {
                // Set before the recursive loadFeed below, which would otherwise return at its
                // guard.
                loading = true;
                if (goldMod == null) return;
                Log.e("testfinger", "draw feed load success==>" + goldMod.size());
                goldMods.addAll(goldMod);
                // For example, two batches of three ads reach six and send the message. The list
                // is never cleared in this class.
                if (goldMods.size() < 6) {
                    loadFeed();
                } else {
                    if (listener != null) {
                        Handler handler = listener.getHandler();
                        if (handler != null) {
                            handler.sendEmptyMessage(101);
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(GoldMod goldMod) {
                Log.e("testfinger", "draw feed ad clicked==>");
            }

            @Override
            public void onAdExposed(GoldMod goldMod) {
                Log.e("testfinger", "draw feed ad expose==>");
            }

            @Override
            public void onRenderSuccess(GoldMod goldMod) {
                Log.e("testfinger", "draw feed render success==>");
            }

            @Override
            public void onRenderFail(GoldMod goldMod) {
                Log.e("testfinger", "draw feed render fail==>");
            }

            @Override
            public void onVideoStart(GoldMod goldMod) {
                Log.e("testfinger", "draw feed video start==>");
            }

            @Override
            public void onVideoPause(GoldMod goldMod) {
                Log.e("testfinger", "draw feed video pause==>");
            }

            @Override
            public void onVideoComplete(GoldMod goldMod) {
                Log.e("testfinger", "draw feed video complete==>");
            }

            @Override
            public void onVideoError(GoldMod goldMod, XError error) {
                Log.e("testfinger", "draw feed video error==>" + error.getErrorMessage());
            }
        });
    }

    /**
     * If the listener or its Handler is null, no notification is sent.
     */
    public interface FeedListener {
        Handler getHandler();
    }
}
