/*
 * Builds the signed URL for the adx game endpoint from the ad slot id and app id, plus the encoded
 * device JSON and a millisecond timestamp, with appId as the signing key. Each call reads the
 * clock and rebuilds the JSON, so two calls give different signatures.
 */
package com.beldalin.operob.request;

import android.content.Context;

import com.beldalin.operob.device.AppUtils;
import com.beldalin.operob.device.DeviceInfo2;

public class GameRequest implements UrlRequest {

    public String adsId = "";
    public String appId = "";
    public String extra = "";

    public GameRequest(String appid, String adsid) {
        this.adsId = adsid;
        this.appId = appid;
    }


    @Override
    public String buildUrl(Context context) {
        return new SignedUrlBuilder(appId, AdxUrlConfig.getGameUrl())
                .add("adsid", AppUtils.encodeUrl(adsId))
                .add("appid", AppUtils.encodeUrl(appId))
                .add("mb", AppUtils.encodeUrl(DeviceInfo2.getInstance(context).buildJsonBody(context)))
                .add("ts", String.valueOf(System.currentTimeMillis()))
                .build(context);
    }
}
