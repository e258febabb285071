/*
 * Reports how many ads a load returned. Operob.usesUnsignedApi picks one of two formats on each
 * call.
 */
package com.beldalin.ad.view;

import android.content.Context;
import android.view.View;

import com.beldalin.event.TrackingEvent;
import com.beldalin.operob.o.Operob;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FillEvent extends TrackingEvent {
    public FillEvent(View view, AdParams params, String modelid) {
        super(view, params, modelid);
        this.mType = "fill";
    }

    /**
     * In unsigned mode, count 3 gives "&extra=3", and count 0 with error "no fill" gives
     * "&extra=0&summary=no+fill". In signed mode it builds a JSON object with num, plus err only
     * when the count is 0.
     */
    public void post(Context context, int count, String error) {
        if (Operob.usesUnsignedApi(context)) {
            this.mInfo = "&extra=" + count;
            if (count == 0) {
                this.mInfo += "&summary=" + getEncodeStr(error);
            }
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("num", count);
                if (count == 0) {
                    json.put("err", error);
                }
            } catch (JSONException e) {
            }
            this.mInfo = json.toString();
        }
        super.post(context);
    }

    /**
     * Returns "" when encoding throws, including for a null str.
     */
    public static String getEncodeStr(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }
}
