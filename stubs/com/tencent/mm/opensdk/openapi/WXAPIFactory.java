package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat open SDK, which no registry serves: WeChat is never there, so a request
 * opens nothing and reports false.
 */
public class WXAPIFactory {
    /**
     * appId is ignored, unlike the SDK.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> false;
    }
}
