/*
 * An error code and message pair exposed through XError. The no-argument form gives code 100 with
 * the no-ad message, while BaseTask builds code 102 for a timeout.
 */
package com.beldalin.ad.view;

import com.jalmelio.orex.open.XError;

public class AdErrorInfo implements XError {
    public int errorCode = 100;
    public String errorMessage = "PITY! THERE IS NO AD...";

    public AdErrorInfo() {}

    public AdErrorInfo(int code, String msg) {
        this.errorCode = code;
        this.errorMessage = msg;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
