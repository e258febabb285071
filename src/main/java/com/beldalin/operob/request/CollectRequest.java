/*
 * Builds the unsigned URL reporting an ad event, picking the endpoint from action through
 * ApiUrlConfig.getCollectUrl and letting UrlBuilder append the device query. Parameters are not
 * URL-encoded here, and UrlBuilder drops any empty one.
 */
package com.beldalin.operob.request;

import android.content.Context;

public class CollectRequest implements UrlRequest {

    public String action = "";//fill,show,click,download,install
    public String adId = "";
    public String baseUrl = "";
    public String adsId = "";
    public String type = "";
    public String subtype = "";
    public String source = "";

    public CollectRequest(String action,String adid,String adsid, String type, String subtype, String source) {
        this.action = action;
        this.adsId = adsid;
        this.adId = adid;
        this.type = type;
        this.subtype = subtype;
        this.source = source;
    }

    @Override
    public String buildUrl(Context context) {
        // For an action getCollectUrl does not know, the path is "" and the result starts directly
        // with the parameter pairs.
        return new UrlBuilder(baseUrl, ApiUrlConfig.getCollectUrl(action))
                .add("adid",adId)
                .add("type",type)
                .add("subtype",subtype)
                .add("source",source)
                .add("adsid",adsId)
                .build(context);
    }
}
