package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Tencent ad SDK: an express ad's view. */
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    /**
     * Empty here; the SDK's view renders its ad.
     */
    public void render() {
    }

    public void destroy() {
    }
}
