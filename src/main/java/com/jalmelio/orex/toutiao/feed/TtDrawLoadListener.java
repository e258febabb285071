/*
 * Receives the SDK's draw feed load result for a TtDrawLoader. Each ad is wrapped as a
 * TtDrawFeedAd that carries the loader's entity params and action listener, then appended to the
 * loader's adItems and ownedItems. Success and error both set finished before notifying mListener,
 * and notification is skipped while the loader is closed.
 */
package com.jalmelio.orex.toutiao.feed;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.operob.o.Olog;

import java.util.List;

public class TtDrawLoadListener implements TTAdNative.DrawFeedAdListener {
    public final TtDrawLoader owner;

    public TtDrawLoadListener(TtDrawLoader tl) {
        owner =tl;
    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
        // A null or empty list still finishes the task, with no items and no loadError set.
        if (null != ads && ads.size() > 0) {
            Olog.openLog("PLATFORM 6 DRAWAD LOAD SUCCESS---->");
            for (TTDrawFeedAd ad : ads) {
                // Download ads get an Activity only when the loader's context is one.
                if(owner.mContext instanceof Activity){
                    ad.setActivityForDownloadApp((Activity)owner.mContext);
                }

                AdEntity td = new TtDrawFeedAd(owner.entity.p, ad);
                td.setActionListener(owner.aListener);
                owner.adItems.add(td);
                owner.ownedItems.add(td);
            }
        }
        owner.finished = true;
        if (null != owner.mListener && !owner.closed) {
            owner.mListener.onTaskDone(owner);
        }
    }

    @Override
    public void onError(int err, String msg) {
        Olog.openLog("PLATFORM 6 DRAWAD LOAD ERROR code---->" + err + " message: " + msg);
        owner.loadError = new AdErrorInfo(err, msg);
        owner.finished = true;
        if (null != owner.mListener && !owner.closed) {
            owner.mListener.onTaskDone(owner);
        }
    }
}
