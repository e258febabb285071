/*
 * Builds the unsigned configuration-lookup URL for an id, adding a per-id daily counter as "skips"
 * and the device query from UrlBuilder. Building has a side effect: each buildUrl call increments
 * that counter in PrefStore, so building one request twice counts twice.
 */
package com.beldalin.operob.request;

import android.content.Context;

import com.beldalin.operob.device.AppUtils;
import com.beldalin.operob.device.PrefStore;

public class ConfigRequest implements UrlRequest {

    public String id = "";
    public String baseUrl = "";
    public String extra = "";
    public String tag = "";



    public ConfigRequest(String baseUrl, String id, String extra) {
        this.id = id;
        this.baseUrl = baseUrl;
        this.extra = extra;
    }

    /**
     * This form leaves baseUrl and extra at their "" defaults.
     */
    public ConfigRequest(String id) {
        this.id = id;
        this.tag = "";
    }

    @Override
    public String buildUrl(Context context) {
        return new UrlBuilder(baseUrl, ApiUrlConfig.getConfUrl())
                .add("id", AppUtils.encodeUrl(id))
                .add("skips",PrefStore.incrementDailyTimes(context,id)+"")
                .build(context);
    }
}
