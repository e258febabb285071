/*
 * Builds the signed URL for the adx config endpoint, identifying the request by cspId and appId
 * and attaching the encoded device JSON and a millisecond timestamp. appId is also the HMAC key,
 * so the same value both travels in the URL and signs it.
 */
package com.beldalin.operob.request;

import android.content.Context;

import com.beldalin.operob.device.AppUtils;
import com.beldalin.operob.device.DeviceInfo2;

public class CspConfigRequest implements UrlRequest {

    public CspConfigRequest(String appId, String cspId) {
        this.cspId = cspId;
        this.appId = appId;
    }

    /**
     * No initializer; a null id makes encodeUrl return "".
     */
    public String cspId;
    public String appId;


    @Override
    public String buildUrl(Context context) {
        return new SignedUrlBuilder(appId, AdxUrlConfig
                .getConfigUrl())
                .add("cspid", AppUtils.encodeUrl(cspId))
                .add("appid", AppUtils.encodeUrl(appId))
                .add("mb", AppUtils.encodeUrl(DeviceInfo2.getInstance(context).buildJsonBody(context)))
                .add("ts", String.valueOf(System.currentTimeMillis()))
                .build(context);
    }
}
