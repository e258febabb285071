package com.beldalin.ad.view;

import android.content.Context;
import android.view.View;

import com.beldalin.event.TrackingEvent;
import com.beldalin.operob.o.Operob;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FE extends TrackingEvent {
    public FE(View view, BP params, String modelid) {
        super(view, params, modelid);
        this.mType = "fill";
    }

    public void post(Context context, int i, String str) {
        if (Operob.id(context)) {
            StringBuilder sb = new StringBuilder();
            sb.append("&extra=");
            sb.append(i);
            this.mInfo = sb.toString();
            if (i == 0) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.mInfo);
                sb2.append("&summary=");
                sb2.append(getEncodeStr(str));
                this.mInfo = sb2.toString();
            }
        } else {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("num", i);
                if (i == 0) {
                    jSONObject.put("err", str);
                }
            } catch (JSONException e) {
            }
            this.mInfo = jSONObject.toString();
        }
        super.post(context);
    }

    public static String getEncodeStr(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception unused) {
            return "";
        }
    }
}
