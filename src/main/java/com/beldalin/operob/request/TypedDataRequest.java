/*
 * Builds the signed URL for the adx data endpoint, sending the ad slot id, app id and a content
 * type alongside the encoded device JSON and a millisecond timestamp. As in the other signed
 * requests, appId is the HMAC key and all values are encoded before SignedUrlBuilder, which adds
 * them verbatim.
 */
package com.beldalin.operob.request;

import android.content.Context;

import com.beldalin.operob.device.AppUtils;
import com.beldalin.operob.device.DeviceInfo2;

public class TypedDataRequest implements UrlRequest {

    public String adsId = "";
    public String appId = "";
    public String type = "";

    public TypedDataRequest(String appid, String adsid,String type) {
        this.adsId = adsid;
        this.appId = appid;
        this.type = type;
    }




    @Override
    public String buildUrl(Context context) {
        return new SignedUrlBuilder(appId, AdxUrlConfig.getDataUrl())
                .add("adsid", AppUtils.encodeUrl(adsId))
                .add("appid", AppUtils.encodeUrl(appId))
                .add("type", AppUtils.encodeUrl(type))
                .add("mb", AppUtils.encodeUrl(DeviceInfo2.getInstance(context).buildJsonBody(context)))
                .add("ts", String.valueOf(System.currentTimeMillis()))
                .build(context);
    }
}
