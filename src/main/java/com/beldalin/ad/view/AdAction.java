/*
 * Carries one ad event to a listener. Each setter returns the action, so calls chain, as in
 * createFrom(type).setError(e).setData(d).
 */
package com.beldalin.ad.view;

/**
 * An ad action: its type code (for example 20 presented, 21 failed, 23 clicked), with the error,
 * the item and the time left that go with it.
 */
public class AdAction {
    public int mType;
    public AdErrorInfo mError;
    public AdEntity mData;
    /**
     * Stays 0 unless setTimeLeft is called.
     */
    public long mTimeLeft;

    public AdAction() {
    }

    public AdAction(int type) {
        mType = type;
    }

    public static AdAction createFrom(int type) {
        return new AdAction(type);
    }

    public AdAction setType(int type) {
        mType = type;
        return this;
    }

    public AdAction setError(AdErrorInfo error) {
        mError = error;
        return this;
    }

    public AdAction setData(AdEntity data) {
        mData = data;
        return this;
    }

    public AdAction setTimeLeft(long timeLeft) {
        mTimeLeft = timeLeft;
        return this;
    }
}
