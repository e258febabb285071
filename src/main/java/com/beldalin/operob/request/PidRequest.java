/*
 * Builds the unsigned JSON-configuration lookup URL. The constructor accepts either a plain id or
 * a JSON string, and in the JSON case takes the "pid" field as the id and a URL-encoded "kw" as
 * keyword. buildUrl increments the PrefStore daily counter for that id, and UrlBuilder skips
 * keyword when it is empty.
 */
package com.beldalin.operob.request;

import android.content.Context;
import android.text.TextUtils;

import com.beldalin.operob.device.AppUtils;
import com.beldalin.operob.device.DeviceInfo2;
import com.beldalin.operob.device.PrefStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PidRequest implements UrlRequest {

    public String pid = "";
    public String baseUrl = "";
    public String tag = "";
    public String url = "";
    public String keyword = "";

    /**
     * Example: '{"pid":"p1","kw":"a b"}' gives pid "p1" and keyword "a+b"; plain "p1" fails to
     * parse and is kept as is; JSON without "pid", or with an empty one, keeps the whole string as
     * pid.
     */
    public PidRequest(String pid) {
        this.pid = pid;
        this.url = "";
        try {
            JSONObject json = new JSONObject(pid);
            if(!json.has("pid")){
                return;
            }
            String pidNew = json.optString("pid","");
            String kw = json.optString("kw","");
            if(!TextUtils.isEmpty(pidNew)){
                this.pid = pidNew;
            }
            if(!TextUtils.isEmpty(kw)){
                this.keyword = DeviceInfo2.encode(kw);
            }
        }catch (JSONException e){

        }
    }

    @Override
    public String buildUrl(Context context) {
        return new UrlBuilder(baseUrl, ApiUrlConfig.getJsonConfUrl())
                .add("id", AppUtils.encodeUrl(pid))
                .add("skips",PrefStore.incrementDailyTimes(context,pid)+"")
                .add("keyword",keyword)
                .build(context);
    }
}
