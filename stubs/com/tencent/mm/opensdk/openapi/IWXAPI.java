package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/** Stand-in for the WeChat open SDK's API object. */
public interface IWXAPI {
    /** True when WeChat took the request. */
    boolean sendReq(WXLaunchMiniProgram.Req req);
}
