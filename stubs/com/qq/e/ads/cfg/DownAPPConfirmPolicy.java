package com.qq.e.ads.cfg;

/** Stand-in for the Tencent ad SDK: whether an app download asks first. */
public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
