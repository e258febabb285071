package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK: an image of an ad. */
public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
