package com.jalmelio.orex.nativeexpress;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.operob.o.Olog;

import java.util.List;

public class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {

    public final NativeExpressLoader owner;

    public NativeExpressLoadListener(NativeExpressLoader mFacebookLoader) {
        owner = mFacebookLoader;
    }

    @Override
    public void onError(int code, String message) {
        Olog.openLog("PLATFORM 6 MODAD LOAD ERROR code---->" + code + " message: " + message);
        // loadError is set before finished and the notification so the listener sees the error.
        owner.loadError = new AdErrorInfo(code, message);
        owner.finished = true;
        if (owner.mListener != null && !owner.closed)
            owner.mListener.onTaskDone(owner);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        Olog.openLog("PLATFORM 6 MODAD LOAD SUCCESS---->" + (list == null ? "null":list.size()));
        // A null or empty list still marks finished and notifies, with no wrappers added.
        if (list != null && list.size() > 0)
            for (TTNativeExpressAd ad : list){
                AdEntity wrapper = new NativeExpressAdWrapper(owner.entity.p, ad);
                // The action listener is set before the wrapper is stored in both adItems and ownedItems.
                wrapper.setActionListener(owner.aListener);
                owner.adItems.add(wrapper);
                owner.ownedItems.add(wrapper);
            }
        owner.finished = true;
        if (owner.mListener != null && !owner.closed)
            owner.mListener.onTaskDone(owner);
    }
}
