/*
 * Provides search and recommendation entry points built on one ad slot. searchWord turns a keyword
 * into a NativeData item whose link is searchUrl plus the encoded key and opens it as a GoldItem
 * click. loadRecommandation fetches recommendUrl plus the key over a lazily obtained HTTP agent
 * and hands the reply to a RecommendCallback. Both URLs start empty.
 */
package com.jalmelio.orex.gold.engine;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jalmelio.orex.open.GoldEngine;
import com.jalmelio.orex.open.GoldInfoListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.NativeData;
import com.beldalin.operob.o.OAgent;
import com.beldalin.operob.o.OCallback;
import com.beldalin.operob.o.Operob;

import java.util.ArrayList;
import java.util.List;

public class GoldEngineImpl extends AdEntity implements GoldEngine {

    public String searchUrl = "";
    public String recommendUrl = "";

    public OAgent httpAgent = null;

    /**
     * Every recommendation callback is appended here, and RecommendCallback uses the list order to
     * drop replies whose request a later one has superseded.
     */
    public List<OCallback<String>> pendingCallbacks = new ArrayList<>();

    public GoldEngineImpl(AdParams slot2) {
        super(slot2);
    }

    @Override
    public void loadRecommandation(String key, GoldInfoListener listener) {
        OCallback<String> callback = new RecommendCallback(this, listener);
        pendingCallbacks.add(callback);
        if (httpAgent == null) {
            httpAgent = Operob.getHttpAgent();
        }
        // Unlike searchWord, the key is appended here without encoding.
        httpAgent.get(recommendUrl + key, callback);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void searchWord(View view, String key) {
        if (view == null || TextUtils.isEmpty(key)) {
            return;
        }
        NativeData item = new NativeData();
        if (key != null) {
            item.t = key;
        }
        // The key is appended to searchUrl, encoded.
        item.tu = searchUrl + Uri.encode(key);
        new GoldItem(p, item).onClicked(view);
    }

}
