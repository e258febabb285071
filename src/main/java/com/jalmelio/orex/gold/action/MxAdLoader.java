/*
 * Fetches one placement's ad list over HTTP, turns each item into an ad object in adItems, then
 * signals the TaskDoneListener. loadData builds the request URL, and the HTTP callback either
 * hands the JSON to parse or records an error. Both paths end in finish, which marks the task
 * finished and calls onTaskDone unless the task was closed. loadError takes 103 for a body that
 * does not parse, 104 for a failed request, and a default AdErrorInfo when no item survives
 * parsing.
 */
package com.jalmelio.orex.gold.action;

import android.content.Context;
import android.text.TextUtils;

import com.beldalin.ad.view.AdErrorInfo;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.NativeData;
import com.beldalin.operob.o.OCallback;
import com.beldalin.operob.o.Olog;
import com.beldalin.operob.o.Operob;
import com.beldalin.operob.request.PidRequest;
import com.beldalin.operob.request.TypedDataRequest;
import com.jalmelio.orex.gold.engine.GoldEngineImpl;
import com.beldalin.task.PlacementTask;
import com.beldalin.task.TaskDoneListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "mxad" task: asks the ad server for a placement's list of the type code t and parses it.
 * The answer is {"data":[item...]}; ItemParser reads each item's slot and content, and the platform
 * keys pft, pfi, pfa, api, at, ut and sr are read here. A self-served item (src 0) becomes an
 * AdInfo (an AppLinkAction with sd.lu, a MiniProgramAction with sd.mi), or, for the search-engine
 * loader (t "sf"), a GoldEngineImpl that searches on sd.tu and suggests from sd.ru; a platform
 * item (src 1) stays a AdEntity whose slot says which platform loads it.
 */
public class MxAdLoader extends PlacementTask {

    /**
     * t is the type code sent with the request, and when it is "sf" parse builds search engines
     * instead of ads; timeoutMs of 5000 is five seconds.
     */
    public MxAdLoader(Context context, String t, TaskDoneListener listener) {
        super(context, listener);
        this.t = t;
        this.timeoutMs = 5000;
    }

    @Override
    public String getType() {
        return "mxad";
    }

    @Override
    public void loadData(Object placement) {
        super.loadData(placement);
        // String.valueOf turns a null placement into the text "null" instead of throwing.
        final String place = String.valueOf(placement);
        // Apps on the unsigned API ask by placement id only; the others also send the app name
        // that Operob.id finds under "OrexAppName", and the type code t.
        String url = Operob.usesUnsignedApi(mContext) ? new PidRequest(place).buildUrl(mContext)
                : new TypedDataRequest(Operob.id(mContext, "OrexAppName"), place, t).buildUrl(mContext);
        Operob.getHttpAgent().get(url, new OCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Only the JSONObject constructor can throw JSONException here, since parse
                    // reads everything with opt methods, so error 103 means the body was not a
                    // JSON object.
                    parse(place, new JSONObject(response));
                } catch (JSONException e) {
                    loadError = new AdErrorInfo(103, "BAD AD DATA");
                }
                // finish runs on both the success path and the bad-data path, so the listener
                // hears back exactly once, with or without items.
                finish();
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String content) {
                loadError = new AdErrorInfo(104, "AD REQUEST FAILED " + statusCode);
                finish();
            }
        });
    }

    /**
     * Each item's position i goes to ItemParser.parsePlacement, so skipped items still use up an
     * index. A missing "data" array leaves adItems empty and sets the default error.
     */
    void parse(String place, JSONObject root) {
        JSONArray items = root.optJSONArray("data");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject json = items.optJSONObject(i);
            AdParams slot = json == null ? null : ItemParser.parsePlacement(json, place, i);
            // Non-object entries and items without a slot are dropped without an error of their
            // own.
            if (slot == null) continue;
            // Platform keys get defaults of 0 and "", so later readers of the slot never see null
            // for them.
            slot.pft = json.optInt("pft", 0);
            slot.pfi = json.optString("pfi", "");
            slot.pfa = json.optString("pfa", "");
            slot.api = json.optString("api", "");
            slot.at = json.optString("at", "");
            slot.ut = json.optString("ut", "");
            slot.sr = json.optString("sr", "");
            // A slot whose s is 1 is added as a bare AdEntity with no content, and the content
            // parsing below is skipped.
            if (slot.s == 1) {
                adItems.add(new AdEntity(slot));
                continue;
            }
            NativeData content = ItemParser.parseItem(json);
            if (content == null) continue;
            JSONObject sd = json.optJSONObject("sd");
            content.lu = sd.optString("lu", "");
            content.mi = sd.optString("mi", "");
            // The order of checks decides the class: t "sf" wins over everything, then a non-empty
            // lu, then a non-empty mi, else a plain AdInfo. For example, an item with both lu and
            // mi becomes an AppLinkAction.
            if ("sf".equals(t)) {
                GoldEngineImpl engine = new GoldEngineImpl(slot);
                engine.searchUrl = content.tu;
                engine.recommendUrl = sd.optString("ru", "");
                adItems.add(engine);
            } else if (!TextUtils.isEmpty(content.lu)) {
                adItems.add(new AppLinkAction(slot, content));
            } else if (!TextUtils.isEmpty(content.mi)) {
                adItems.add(new MiniProgramAction(slot, content));
            } else {
                adItems.add(new AdInfo(slot, content));
            }
        }
        // Any item at all, a bare AdEntity included, counts as a result; only an empty list sets
        // an error.
        if (adItems.isEmpty()) loadError = new AdErrorInfo();
    }

    void finish() {
        finished = true;
        Olog.openLog("MXAD RETURN====>" + adItems.size());
        // A closed task stays silent: finished is still set, but the listener is not called.
        if (mListener != null && !closed) mListener.onTaskDone(this);
    }
}
