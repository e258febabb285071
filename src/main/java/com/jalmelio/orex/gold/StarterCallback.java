/*
 * Receives the result of the config request sent by WeekdayTracker.fetchConfig. On success it
 * parses the JSON body and stores the enabled flag as true when "csp" is positive. It then passes
 * the "aid" and "an" strings of the "6" entry under "pf" to the static methods si, sn and i of
 * com.jalmelio.orex.t.o.E by reflection. On failure it stores the flag as false and rewinds the
 * saved weekday through the tracker, so the next start fetches again.
 */
package com.jalmelio.orex.gold;

import android.content.Context;

import com.beldalin.ad.view.ReflectUtils;
import com.beldalin.operob.o.OCallback;
import com.beldalin.operob.o.Olog;

import org.json.JSONException;
import org.json.JSONObject;

public class StarterCallback extends OCallback {
    public final WeekdayTracker reporter;
    public final Context context;

    public StarterCallback(WeekdayTracker reporter, Context context) {
        this.reporter = reporter;
        this.context = context;
    }

    public void handleResponse(String response) {
        super.onSuccess(response);
        Olog.privateLog("saver starter callback-----------" + ">" + response);
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (data != null) {
                // Only a positive csp writes true. A zero or missing csp leaves the stored flag as
                // it was rather than writing false.
                int csp = data.optInt("csp", 0);
                if (csp > 0) {
                    WeekdayTracker.saveEnabled(context, true);
                }
                JSONObject platforms = data.optJSONObject("pf");
                // A missing "pf" object or "6" entry ends handling with nothing passed on. A
                // malformed body throws JSONException, which is only logged.
                if (platforms == null) {
                    return;
                }
                JSONObject platform = platforms.optJSONObject("6");
                if (platform == null) {
                    return;
                }
                String adId = platform.optString("aid", "");
                String adName = platform.optString("an", "");
                ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E", null, "si",
                        new Class[]{Context.class, String.class}, context, adId);
                ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E", null, "sn",
                        new Class[]{Context.class, String.class}, context, adName);
                ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E", null, "i",
                        new Class[]{Context.class}, context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, int errorCode, String msg) {
        super.onFailure(throwable, errorCode, msg);
        Olog.privateLog("saver starter-----------> fail");
        // Storing false and then rewriting the weekday means a failed fetch both disables the flag
        // and is retried on the next start on the same day.
        WeekdayTracker.saveEnabled(context, false);
        WeekdayTracker.recordWeekdayFor(reporter, context);
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast assumes the HTTP agent delivers the body as a String; any other type throws
        // ClassCastException here.
        String response = (String) obj;
        handleResponse(response);
    }
}
