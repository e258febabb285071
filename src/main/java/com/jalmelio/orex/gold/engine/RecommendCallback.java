/*
 * Receives the HTTP reply for one recommendation request and turns it into at most four GoldItem
 * entries for the listener. Replies to superseded requests are dropped, and a parse error, a
 * malformed reply or an HTTP failure reports loadFail with a new AdErrorInfo.
 */
package com.jalmelio.orex.gold.engine;

import android.net.Uri;

import com.jalmelio.orex.open.GoldInfo;
import com.jalmelio.orex.open.GoldInfoListener;
import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.NativeData;
import com.beldalin.operob.o.OCallback;

import java.util.ArrayList;

import org.json.JSONArray;

public class RecommendCallback extends OCallback<String> {

    public final GoldEngineImpl engine;
    public final GoldInfoListener listener;

    public RecommendCallback(GoldEngineImpl engine, GoldInfoListener listener) {
        super();
        this.engine = engine;
        this.listener = listener;
    }

    public void handleResponse(String response) {
        super.onSuccess(response);
        // A newer request is pending, so this response is outdated.
        if (engine.pendingCallbacks.indexOf(this) < engine.pendingCallbacks.size() - 1) {
            engine.pendingCallbacks.remove(this);
            return;
        }
        try {
            JSONArray array = new JSONArray(response);
            // Expects an array whose second element is an array of strings, such as ["q",
            // ["a","b"]]; a shorter array falls through to loadFail.
            if (array.length() >= 2) {
                ArrayList<GoldInfo> goldInfos = new ArrayList<>();
                JSONArray contents = array.getJSONArray(1);
                for (int i = 0; i < contents.length(); i++) {
                    NativeData item = new NativeData();
                    // Each string serves as the link suffix (encoded), the title and the
                    // description.
                    item.tu = engine.searchUrl + Uri.encode(contents.getString(i));
                    item.t = contents.getString(i);
                    item.d = contents.getString(i);
                    goldInfos.add(new GoldItem(engine.p, item));
                    // Breaking after index 3 caps the result at four items.
                    if (i == 3) {
                        break;
                    }
                }
                // A reply whose string list is empty still calls goldLoaded, with an empty list.
                if (listener != null) {
                    listener.goldLoaded(goldInfos);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.loadFail(new AdErrorInfo());
        }
    }

    @Override
    public void onFailure(Throwable throwable, int statusCode, String content) {
        super.onFailure(throwable, statusCode, content);
        if (listener != null) {
            listener.loadFail(new AdErrorInfo());
        }
    }

    @Override
    public void onSuccess(String response) {
        handleResponse(response);
    }

}
