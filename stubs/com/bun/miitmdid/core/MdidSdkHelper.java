package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Stand-in for the MSA device-id SDK: every device is reported as unsupported, with empty ids.
 */
public class MdidSdkHelper {
    /** The result code of an unsupported device. */
    public static final int NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean async, IIdentifierListener listener) {
        IdSupplier none = new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        };
        if (listener != null) listener.OnSupport(false, none);
        return NOT_SUPPORTED;
    }
}
