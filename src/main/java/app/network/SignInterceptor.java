/*
 * OkHttp interceptor that rewrites each outgoing URL. It adds device details, the package name, a
 * timestamp, a nonce and a signature over all query parameters. The first request gathers the
 * device details into a DeviceEntity and caches it on the shared DeviceInfo holder, so later
 * requests only turn that cached object into JSON. The signature is computed after every other
 * parameter is added, so it also covers the caller's own query parameters. The method and body
 * pass through unchanged.
 */
package app.network;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.device.DeviceInfo;
import app.device.SignUtil;
import app.host.AppHolder;

import com.google.gson.Gson;

import com.zeus.api.utils.DeviceEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    public Context context;
    public Random random;
    public SignConfig config;

    public SignInterceptor(Context context, SignConfig config) {
        // Keeps the application context, so the interceptor holds no reference to a shorter-lived
        // context passed in.
        this.context = context.getApplicationContext();
        this.random = new Random();
        this.config = config;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request(); // 原始请求
        HttpUrl.Builder httpUrlBuilder = originalRequest.url().newBuilder();

        // 获取自定义的 请求配置
        AppHolder appConfig = (AppHolder) config;
        // The config must be an AppHolder: any other SignConfig fails the cast, and a null config
        // aborts the request with an exception.
        if (appConfig == null) {
            throw new NullPointerException();
        }

        // Added before signing, so this token value is part of the signed string.
        httpUrlBuilder.addQueryParameter("token", "");

        // 设备信息只收集一次，之后复用缓存的 DeviceEntity
        DeviceInfo device = DeviceInfo.Holder.INSTANCE;
        Gson gson = new Gson();
        DeviceEntity mobileInfo = device.entity;
        // Only a request that finds no cached entity builds one; each field below calls its loader
        // only while the holder's value is still unset.
        if (mobileInfo == null) {
            // Stored in the cache once its fields are filled, at the end of this block.
            DeviceEntity entity = new DeviceEntity();
            if (device.deviceId == null) {
                // A loader may run more than once if it could not fill the field it is checked
                // for.
                device.loadTelephonyInfo(context);
            }
            entity.imei = device.deviceId;
            if (device.subscriberId == null) {
                device.loadTelephonyInfo(context);
            }
            entity.imsi = device.subscriberId;
            if (device.androidId == null) {
                device.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
            entity.androidId = device.androidId;
            // Falls back to readMacAddress when WifiManager returns nothing; any exception is
            // swallowed and leaves whatever MAC value was already stored.
            if (TextUtils.isEmpty(device.macAddress)) {
                try {
                    device.macAddress = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
                    if (TextUtils.isEmpty(device.macAddress)) {
                        device.macAddress = device.readMacAddress();
                    }
                } catch (Exception e) {
                }
            }
            entity.mac = device.macAddress;
            if (device.versionName == null) {
                device.loadPackageInfo(context);
            }
            entity.ver = device.versionName;
            if (device.versionCode == 0) {
                device.loadPackageInfo(context);
            }
            entity.vcode = device.versionCode;
            // The channel is a fixed string and is not read from the build.
            entity.channel = "A_tengxun";

            // 网络类型
            String net = "disconnect";
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo info = null;
                try {
                    info = connectivityManager.getActiveNetworkInfo();
                } catch (SecurityException e) {
                }
                if (info != null && info.isConnected()) {
                    String typeName = info.getTypeName();
                    if ("WIFI".equalsIgnoreCase(typeName)) {
                        net = "wifi";
                    } else if ("MOBILE".equalsIgnoreCase(typeName)) {
                        // If the http.proxyHost system property is set, a mobile connection is
                        // reported as "wap"; otherwise the telephony network type chooses between
                        // "3g" and "2g".
                        if (TextUtils.isEmpty(System.getProperty("http.proxyHost"))) {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            boolean fast = false;
                            if (telephonyManager != null) {
                                // The listed type codes count as fast and give "3g"; any other
                                // code, or a missing TelephonyManager, gives "2g".
                                switch (telephonyManager.getNetworkType()) {
                                    case 3:
                                    case 5:
                                    case 6:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                        fast = true;
                                        break;
                                    default:
                                        fast = false;
                                        break;
                                }
                            }
                            net = fast ? "3g" : "2g";
                        } else {
                            net = "wap";
                        }
                    } else {
                        // A connected network that is neither WIFI nor MOBILE by type name is
                        // reported as "unknown".
                        net = "unknown";
                    }
                }
            }
            entity.net = net;

            // -1 is treated as an install time that has not been loaded yet.
            if (device.firstInstallTime == -1L) {
                device.loadPackageInfo(context);
            }
            entity.install = device.firstInstallTime;
            entity.model = device.model;
            entity.manufacturer = device.manufacturer;
            entity.sdk = device.sdkVersion;
            entity.release = device.osVersion;
            int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
            int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
            // Recorded as width*height in pixels from the system display metrics, for example
            // "1080*1920".
            entity.dpi = String.valueOf(widthPixels) + "*" + String.valueOf(heightPixels);
            // Cached on the holder, so every later request skips this block and reuses the same
            // values.
            mobileInfo = device.entity = entity;
        }

        // Serialized again on each request, so any change made to the cached entity shows up in
        // later URLs.
        String deviceInfo = gson.toJson(mobileInfo);
        httpUrlBuilder.addQueryParameter("mobileInfo", deviceInfo);
        httpUrlBuilder.addQueryParameter("package", context.getPackageName());

        // unix 时间戳 单位：秒
        long ts = System.currentTimeMillis() / 1000;

        // The nonce hashes the sum of ts and a random value from 0 to 999; for ts 1000 and a
        // random value of 42, the hashed string is "1042".
        String nonce = SignUtil.hash("" + (random.nextInt(1000) + ts));

        httpUrlBuilder.addQueryParameter("ts", ts + "");
        httpUrlBuilder.addQueryParameter("nonce", nonce);

        // sign签名串计算处理
        HttpUrl httpUrl = httpUrlBuilder.build();
        // Parameters with empty names are skipped; for a repeated name, queryParameter gives only
        // the first value, so only that value is signed.
        Map<String, String> queryParam = new HashMap<>();
        Set<String> names = httpUrl.queryParameterNames();
        for (String param : names) {
            if (TextUtils.isEmpty(param)) continue;
            queryParam.put(param, httpUrl.queryParameter(param));
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        try {
            // sign is added after the map is built, so it is not part of its own input.
            String paramString = SignUtil.paramString(queryParam);
            String sign = SignUtil.hash(paramString);
            urlBuilder.addQueryParameter("sign", sign);

        } catch (Error | Exception e) {
            urlBuilder.addQueryParameter("sign", "");
        }

        Request.Builder requestBuilder = originalRequest.newBuilder();
        // The method and body are copied as they are; only the URL changes.
        requestBuilder.method(originalRequest.method(), originalRequest.body());
        requestBuilder.url(urlBuilder.build());
        Request request = requestBuilder.build();
        // 继续执行
        return chain.proceed(request);
    }

    /**
     * Marker type with no methods; intercept further requires the instance to be an AppHolder.
     */
    public interface SignConfig {
    }
}
