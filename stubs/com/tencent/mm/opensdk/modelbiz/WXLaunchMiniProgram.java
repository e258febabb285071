package com.tencent.mm.opensdk.modelbiz;

/** Stand-in for the WeChat open SDK: a request to open a mini program. */
public class WXLaunchMiniProgram {
    /**
     * Unlike the SDK's Req, extends no BaseReq.
     */
    public static class Req {
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        public int miniprogramType;
    }
}
