/*
 * Builds the signed URL for the adx applinks endpoint, sending the ad slot id, app id, the device
 * JSON from DeviceInfo2 and a millisecond timestamp. The app id doubles as the HMAC key in
 * SignedUrlBuilder, and pairs are sorted before signing, so the add order here does not matter.
 */
package com.beldalin.operob.request;

import android.content.Context;

import com.beldalin.operob.device.AppUtils;
import com.beldalin.operob.device.DeviceInfo2;

public class AppLinksRequest implements UrlRequest {

    public String adsId = "";
    public String appId = "";
    public AppLinksRequest(String appid, String adsid) {
        this.adsId = adsid;
        this.appId = appid;
    }




    @Override
    public String buildUrl(Context context) {
        // Values are encoded here because SignedUrlBuilder adds them verbatim.
        return new SignedUrlBuilder(appId, AdxUrlConfig.getApplinksUrl())
                .add("adsid", AppUtils.encodeUrl(adsId))
                .add("appid", AppUtils.encodeUrl(appId))
                .add("mb", AppUtils.encodeUrl(DeviceInfo2.getInstance(context).buildJsonBody(context)))
                .add("ts", String.valueOf(System.currentTimeMillis()))
                .build(context);
    }
}
