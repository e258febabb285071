/*
 * Gathers device, app and location details once into a lazily created singleton and serializes
 * them two ways: buildQuery appends them as "&name=value" pairs onto UrlBuilder URLs, and
 * buildJsonBody produces the JSON that the signed request classes URL-encode into their "mb"
 * parameter. The constructor fills every field, and both build methods first re-read IMEI, MAC,
 * serial and Android ID from DeviceInfo (buildJsonBody also IMSI), so those values are current per
 * request. Coordinates are rounded by DeviceInfo.roundCoordinate and mirrored into PrefStore,
 * which is the fallback when no fresh fix is available.
 */
package com.beldalin.operob.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.location.Location;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.beldalin.operob.o.Operob;

import java.net.URLEncoder;

import org.json.JSONObject;

public class DeviceInfo2 {

    /**
     * Public and unsynchronized, so concurrent first calls to getInstance can each build an
     * instance and the last write wins.
     */
    public static DeviceInfo2 instance;

    /**
     * Field initializers run before this body, so model, osRelease, manufacturer and sdkInt are
     * already set and imsi holds its default before initImsi runs.
     */
    public DeviceInfo2(Context context) {
        initImei(context);
        initSn();
        initAndroidId(context);
        initImsi(context);
        initCarrier(context);
        initPackageInfo(context);
        initDisplay();
        sdkCode = Operob.versionCode;
        spn = Operob.versionName;
        ua = DeviceInfo.getUserAgent(context);
        // readMetaData can return null here; encode(child) in buildQuery then makes URLEncoder
        // throw and yields "".
        child = AppUtils.readMetaData(context, "OREX_CHANNEL");
        Location location = DeviceInfo.getLastLocation(context);
        // A fresh fix overwrites the stored coordinates; without one the last stored pair is
        // reused, whatever PrefStore holds.
        if (location != null) {
            lat = String.valueOf(DeviceInfo.roundCoordinate(location.getLatitude()));
            lng = String.valueOf(DeviceInfo.roundCoordinate(location.getLongitude()));
            PrefStore.setLat(context, lat);
            PrefStore.setLng(context, lng);
        }else{
            lat = PrefStore.getLat(context);
            lng = PrefStore.getLng(context);
        }

    }

    /**
     * Only the first caller's context reaches the constructor; later contexts are used just by the
     * build methods.
     */
    public static DeviceInfo2 getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo2(context);
        }
        return instance;
    }

    private void initDisplay() {
        int x = Resources.getSystem().getDisplayMetrics().widthPixels;
        int y = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Example: a 1080 by 2340 screen gives "1080X2340".
        this.dpi = String.valueOf(x) + "X" + String.valueOf(y);
    }

    private void initImsi(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // The three fallback codes tell apart an empty or null result, a SecurityException
                // and any other exception, including a null TelephonyManager, so imsi is never
                // null or empty after the inner block runs; if the outer catch fires, imsi keeps
                // its previous value.
                imsi = telephonyManager.getSubscriberId();
                if(imsi == null || imsi.equals("")){
                    imsi = "none1103";
                }
            } catch (SecurityException e) {
                imsi = "none1101";
            } catch (Exception e) {
                imsi = "none1102";
            }

        } catch (Exception e) {
        }
    }

    /**
     * Not called by the constructor, so mac stays "" until buildQuery or buildJsonBody runs.
     */
    private void initMac(Context context) {
        mac = DeviceInfo.getCachedMacAddress(context);

    }

    private void initImei(Context context) {
        imei = DeviceInfo.getCachedImei(context);

    }

    private void initCarrier(Context context) {
        carrier = DeviceInfo.getOperatorCode(context);
    }

    private void initAndroidId(Context context) {
        androidId = DeviceInfo.getAndroidId(context);

    }


    /**
     * On failure appVersionName, appVersionCode and apn keep their initial "", 0 and "".
     */
    private void initPackageInfo(Context context) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = pkgInfo.versionName;
            appVersionCode = pkgInfo.versionCode;
            apn = pkgInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result begins with "&" and has no "?", so it must be appended after a path that already
     * holds a query, as UrlBuilder does.
     */
    public String buildQuery(Context context) {
        // Stored values are fetched only when either coordinate is empty, so a pair already held
        // is not replaced.
        if(TextUtils.isEmpty(lat)||TextUtils.isEmpty(lng)){
            lat = PrefStore.getLat(context);
            lng = PrefStore.getLng(context);
        }
        this.initImei(context);
        this.initMac(context);
        this.initSn();
        this.initAndroidId(context);

        StringBuffer sb = new StringBuffer();
        // Only child, manufacturer, model, ua and apn are URL-encoded; every other value is
        // appended raw.
        sb.append("&androidID=").append(androidId).append("&ver=").append(appVersionName).append("&vcode=").append(appVersionCode)
                .append("&child=").append(encode(child)).append("&conn=").append(DeviceInfo.getNetworkCode(context)).append("&sdk_code=")
                .append(sdkCode + "").append("&imei=").append(imei).append("&mac=").append(mac)
                .append("&vendor=").append(encode(manufacturer)).append("&dpi=").append(dpi)
                .append("&model=").append(encode(model)).append("&release=").append(osRelease)
                .append("&carrier=").append(carrier).append("&ua=").append(encode(ua)).append("&sn=").append(sn)
                .append("&apn=").append(encode(apn)).append("&lat=").append(lat).append("&lng=").append(lng);
        return sb.toString();
    }

    private void initSn() {
        sn = DeviceInfo.getSerial();
    }

    /**
     * Unlike buildQuery, this also refreshes imsi and reports sdkInt as "osv" and the SDK
     * versionName as "spn"; values stay unencoded because callers encode the whole JSON string.
     */
    public String buildJsonBody(Context context) {

        JSONObject jsonObject = new JSONObject();

        if(TextUtils.isEmpty(lat)||TextUtils.isEmpty(lng)){
            lat = PrefStore.getLat(context);
            lng = PrefStore.getLng(context);
        }
        this.initImei(context);
        this.initMac(context);
        this.initSn();
        this.initAndroidId(context);
        this.initImsi(context);

        // A field that is null is left out of the JSON, since put with a null value removes the
        // key.
        try {
            jsonObject.put("os", "android");
            jsonObject.put("imei", imei);
            jsonObject.put("imsi",imsi);
            jsonObject.put("mac",mac);
            jsonObject.put("did",androidId);
            jsonObject.put("osv",sdkInt);
            jsonObject.put("mfr",manufacturer);
            jsonObject.put("mdl",model);
            jsonObject.put("dpi",dpi);
            jsonObject.put("apn",apn);
            jsonObject.put("avc",appVersionCode);
            jsonObject.put("spn",spn);
            jsonObject.put("svc",sdkCode);
            jsonObject.put("nt",DeviceInfo.getNetworkType2(context));
            jsonObject.put("co",carrier);
            jsonObject.put("sn",sn);
            jsonObject.put("ua",ua);
            jsonObject.put("lat",lat);
            jsonObject.put("lng",lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Removes every space; called during field initialization for osRelease, and it reads no
     * fields, so running before the constructor body is harmless.
     */
    private String stripSpaces(String raw) {
        return raw.replace(" ", "");
    }

    /**
     * A null raw makes URLEncoder throw and the catch returns "", so null fields encode to empty.
     */
    public static String encode(String raw) {
        try {
            return URLEncoder.encode(raw, "utf-8");
        } catch (Exception e) {
            return "";
        }

    }

    @Override
    public String toString() {
        // Returns "" so printing or logging the instance shows none of the collected values.
        return "";
    }

    public String appVersionName = "";

    public int appVersionCode = 0;

    public String model = android.os.Build.MODEL;

    public String osRelease = stripSpaces(android.os.Build.VERSION.RELEASE);

    public String manufacturer = android.os.Build.MANUFACTURER;

    public String sdkInt = String.valueOf(android.os.Build.VERSION.SDK_INT);

    /**
     * Same code initImsi uses for an empty result; it stays if initImsi's outer catch fires.
     */
    public String imsi = "none1103";

    public String imei = "";

    public String mac = "";

    public String dpi = "";

    public String sn = "";

    public String carrier = "";

    public String androidId = "";

    public String ua = "";

    public String apn = "";

    public String lat = "";

    public String lng = "";

    /**
     * sdkCode and spn come from Operob.versionCode and versionName, the SDK's own version, not the
     * host app's.
     */
    public int sdkCode = 0;

    public String spn = "";

    public String child = "";


}
