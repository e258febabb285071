package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK: a full-screen feed ad. */
public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);
}
