package com.beldalin.ad.view;

/**
 * An ad action: its type code (for example 20 presented, 21 failed, 23 clicked), with the error,
 * the item and the time left that go with it.
 */
public class A {
    public int mType;
    public AE mError;
    public BE mData;
    public long mTimeLeft;

    public A() {
    }

    public A(int type) {
        mType = type;
    }

    public static A createFrom(int type) {
        return new A(type);
    }

    public A setType(int type) {
        mType = type;
        return this;
    }

    public A setError(AE error) {
        mError = error;
        return this;
    }

    public A setData(BE data) {
        mData = data;
        return this;
    }

    public A setTimeLeft(long timeLeft) {
        mTimeLeft = timeLeft;
        return this;
    }
}
