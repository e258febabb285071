/*
 * Receives the SDK's express draw load result for a TtExpressLoader. Each ad is wrapped as a
 * TtExpressFeedAd with the loader's entity params and action listener, then appended to adItems
 * and ownedItems. Unlike the draw path, no Activity is attached for downloads.
 */
package com.jalmelio.orex.toutiao.feed;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.operob.o.Olog;

import java.util.List;

public class TtExpressLoadListener implements TTAdNative.NativeExpressAdListener {

    public final TtExpressLoader owner;

    public TtExpressLoadListener(TtExpressLoader tl) {
        owner = tl;
    }
    @Override
    public void onError(int err, String msg) {
        Olog.openLog("PLATFORM 6 EXP DRAWAD LOAD ERROR code---->" + err + " message: " + msg);
        // Error and success both mark the task finished first, and they notify mListener only
        // while the loader is not closed.
        owner.loadError = new AdErrorInfo(err, msg);
        owner.finished = true;
        if (null != owner.mListener && !owner.closed) {
            owner.mListener.onTaskDone(owner);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list still finishes the task, with no items and no loadError.
        if (null != ads && ads.size() > 0) {
            Olog.openLog("PLATFORM 6 EXP DRAWAD LOAD SUCCESS---->");
            for (TTNativeExpressAd ad : ads) {
                AdEntity td = new TtExpressFeedAd(owner.entity.p, ad);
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
}
