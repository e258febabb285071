package com.beldalin.ad.view;

import com.jalmelio.orex.open.XError;

public class AdError2 implements XError {
    public int errorCode = 100;
    public String errorMessage = "PITY! THERE IS NO AD...";

    public AdError2() {}

    public AdError2(int code, String msg) {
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
