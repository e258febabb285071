package com.zeus.api.utils;

import androidx.annotation.Keep;

@Keep
public class DeviceEntity {
    public String manufacturer;  //设备制造商
    public String androidId;
    public int sdk;    //当前的系统 SDK 级别
    public String release;    //当前的系统版本（例如 "2.3"）
    public String imei;//返回设备的唯一编号 (对 GSM，这是 IMEI; MEID 和 ESN (适用于CDMA))
    public String model;   //设备型号 - 这是由设备型号的终端用户可见的信息。例如："M283"
    public String mac;//返回当前设备的 WLAN MAC 地址;如果 WLAN 是关闭的，它的返回值可能是空的。
    public String channel;
    public long install;
    public String ver;
    public int vcode;
    public String dpi; //分辨率
    public String net;
    public String imsi;   //返回的唯一订户 ID, 例如， GSM 网络的 IMSI
}
