/*
 * Handles the result of one feed-ad request made by FeedLoader. An error is stored on the loader,
 * while loaded ads are each wrapped in a NativeFeedAd and appended to the loader's item lists.
 * Either way the loader is marked finished and its TaskDoneListener is called, unless the loader
 * was closed in the meantime.
 */
package com.jalmelio.orex.toutiao.feed2;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.operob.o.Olog;

import java.util.List;

public class FeedLoadListener implements TTAdNative.FeedAdListener {

    public final FeedLoader owner;

    public FeedLoadListener(FeedLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        Olog.openLog("PLATFORM 6 NATIVEAD LOAD ERROR code---->" + code + " message: " + message);

        // The error is stored before finished is set, so onTaskDone sees both together.
        owner.loadError = new AdErrorInfo(code, message);
        owner.finished = true;
        if (owner.mListener != null && !owner.closed) {
            owner.mListener.onTaskDone(owner);
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {

        // A null or empty list adds nothing, but still sets finished and calls onTaskDone so the caller is not
        // left waiting.
        if (list != null && list.size() > 0) {
            Olog.openLog("PLATFORM 6 NATIVEAD LOAD SUCCESS---->" + list.size());
            for (TTFeedAd feedAd : list) {

                // setActivityForDownloadApp takes an Activity, so with any other kind of context
                // this step is skipped and the ad is still added.
                if(owner.mContext instanceof Activity){
                    feedAd.setActivityForDownloadApp((Activity) owner.mContext);
                }

                // Each ad is added to both adItems and ownedItems.
                AdEntity adItem =new NativeFeedAd(owner.entity.p, feedAd);
                adItem.setActionListener(owner.aListener);
                owner.adItems.add(adItem);
                owner.ownedItems.add(adItem);
            }
        }
        owner.finished = true;
        if (owner.mListener != null && !owner.closed) {
            owner.mListener.onTaskDone(owner);
        }
    }

}
