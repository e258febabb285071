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

import c.a0;
import c.f0;
import c.t;
import c.u;

import com.zeus.api.utils.DeviceEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Adds device info, package, ts, nonce and a sign over all query parameters to every request URL,
 * then passes the rebuilt request down the chain.
 */
public class SignInterceptor implements u {

    public Context context;
    public Random random;
    public SignConfig config;

    public SignInterceptor(Context context, SignConfig config) {
        this.context = context.getApplicationContext();
        this.random = new Random();
        this.config = config;
    }

    @Override
    public f0 a(u.a_2 chain) {
        c.k0.f.f realChain = (c.k0.f.f) chain;
        a0 originalRequest = realChain.f; // 原始请求
        t.a_2 httpUrlBuilder = originalRequest.a.f();

        // 获取自定义的 请求配置
        AppHolder appConfig = (AppHolder) config;
        // signConfig must be set in ApiClient before the first request, or every call fails here.
        if (appConfig == null) {
            throw new NullPointerException();
        }

        httpUrlBuilder.b("token", "");

        // 设备信息只收集一次，之后复用缓存的 DeviceEntity
        DeviceInfo device = DeviceInfo.Holder.INSTANCE;
        b.d.b.j gson = new b.d.b.j();
        // The entity is built on the first request only; net, dpi and the other fields keep their
        // first-request values for the life of the process.
        DeviceEntity mobileInfo = device.mobileInfo;
        if (mobileInfo == null) {
            // Stored in the cache before its fields are filled, then read back at the end of this
            // block.
            DeviceEntity entity = device.mobileInfo = new DeviceEntity();
            if (device.imei == null) {
                device.loadTelephonyIds(context);
            }
            entity.imei = device.imei;
            // loadTelephonyIds may already have run for imei; it runs again only if imsi is still
            // null.
            if (device.imsi == null) {
                device.loadTelephonyIds(context);
            }
            entity.imsi = device.imsi;
            if (device.androidId == null) {
                device.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
            entity.androidId = device.androidId;
            // Any exception leaves mac as it was, possibly null or empty; readMacAddress is tried
            // only when the WifiManager value is empty.
            if (TextUtils.isEmpty(device.mac)) {
                try {
                    device.mac = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
                    if (TextUtils.isEmpty(device.mac)) {
                        device.mac = device.readMacAddress();
                    }
                } catch (Exception e) {
                }
            }
            entity.mac = device.mac;
            if (device.versionName == null) {
                device.loadPackageInfo(context);
            }
            entity.ver = device.versionName;
            // A versionCode of 0 and an installTime of -1 both mean package info is not loaded
            // yet.
            if (device.versionCode == 0) {
                device.loadPackageInfo(context);
            }
            entity.vcode = device.versionCode;
            entity.channel = "A_tengxun";

            // 网络类型
            String net = "disconnect";
            // Stays "disconnect" when there is no ConnectivityManager, no active network, the
            // network is not connected, or the lookup throws SecurityException.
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
                        // On mobile data, a set http.proxyHost is reported as "wap" without
                        // checking the network type.
                        if (TextUtils.isEmpty(System.getProperty("http.proxyHost"))) {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            boolean fast = false;
                            if (telephonyManager != null) {
                                // The listed types count as "3g"; any other type, or a missing
                                // TelephonyManager, gives "2g".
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
                        net = "unknown";
                    }
                }
            }
            entity.net = net;

            if (device.installTime == -1L) {
                device.loadPackageInfo(context);
            }
            entity.install = device.installTime;
            entity.model = device.model;
            entity.manufacturer = device.manufacturer;
            entity.sdk = device.sdk;
            entity.release = device.release;
            int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
            int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
            // Raw system pixel size, e.g. 1080 wide and 1920 high gives "1080*1920".
            entity.dpi = String.valueOf(widthPixels) + "*" + String.valueOf(heightPixels);
            mobileInfo = device.mobileInfo;
        }

        String deviceInfo = gson.a(mobileInfo);
        httpUrlBuilder.b("mobileInfo", deviceInfo);
        httpUrlBuilder.b("package", context.getPackageName());

        // unix 时间戳 单位：秒
        long ts = System.currentTimeMillis() / 1000;

        // The sum is taken before string concatenation, e.g. ts 1700000000 and random 42 hash
        // "1700000042".
        String nonce = SignUtil.hash("" + (random.nextInt(1000) + ts));

        httpUrlBuilder.b("ts", ts + "");
        httpUrlBuilder.b("nonce", nonce);

        // sign签名串计算处理
        t httpUrl = httpUrlBuilder.a();
        Map<String, String> queryParam = new HashMap<>();
        // 查询参数以 名称、值 交替的方式存放
        Set<String> names;
        if (httpUrl.g == null) {
            names = Collections.emptySet();
        } else {
            Set<String> result = new LinkedHashSet<>();
            int size = httpUrl.g.size();
            for (int i = 0; i < size; i += 2) {
                result.add(httpUrl.g.get(i));
            }
            names = Collections.unmodifiableSet(result);
        }
        for (String param : names) {
            // Empty names are left out of the signed map.
            if (TextUtils.isEmpty(param)) continue;
            String value = null;
            List<String> namesAndValues = httpUrl.g;
            if (namesAndValues != null) {
                int size = namesAndValues.size();
                // For a repeated name only the first value is signed; a name without a value is
                // signed as null.
                for (int i = 0; i < size; i += 2) {
                    if (param.equals(httpUrl.g.get(i))) {
                        value = httpUrl.g.get(i + 1);
                        break;
                    }
                }
            }
            queryParam.put(param, value);
        }
        // The sign is added to a copy of the signed URL, so sign is not part of its own input.
        t.a_2 httpUrlBuilder1 = httpUrl.f();
        try {
            String paramString = b.h.a.c.h.e_2.a(queryParam);
            String sign = b.h.a.c.h.e_2.d(paramString);
            httpUrlBuilder1.b("sign", sign);

        } catch (Error | Exception e) {
            // Any Error or Exception while signing still sends the request, with an empty sign.
            httpUrlBuilder1.b("sign", "");
        }

        a0.a_2 requestBuilder = new a0.a_2(originalRequest);
        requestBuilder.a(originalRequest.b_4, originalRequest.d);
        requestBuilder.a(httpUrlBuilder1.a());
        a0 request = requestBuilder.a();
        // 继续执行
        return realChain.a(request);
    }

    /**
     * Marker type; intercept casts it to AppHolder, so any other implementation fails with
     * ClassCastException.
     */
    public interface SignConfig {
    }
}
