package com.qq.e.comm.util;

/** Stand-in for the Tencent ad SDK (not served by any registry): why an ad did not come. */
public class AdError {
    public static final int NO_FILL = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The error every load of the stand-in ends in. */
    public static AdError noFill() {
        return new AdError(NO_FILL, "no fill");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
