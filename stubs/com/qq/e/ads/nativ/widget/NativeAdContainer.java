package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Tencent ad SDK: the frame a native ad is bound into. */
public class NativeAdContainer extends FrameLayout {
    /**
     * Lacks the SDK's AttributeSet constructors, so it cannot be inflated from layout XML.
     */
    public NativeAdContainer(Context context) {
        super(context);
    }
}
