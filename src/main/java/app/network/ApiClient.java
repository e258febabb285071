package app.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.call.LiveDataCallAdapterFactory;
import app.net.resource.ApiResponse;

import b.d.b.o;

import c.d0;
import c.e0;
import c.h0;
import c.k0.c_2;
import c.l0.a_2;
import c.t;
import c.v;
import c.w;
import c.x;

import com.zeus.api.ApiEntity;

import e.b0;
import e.b_2;
import e.f0;
import e.g0;
import e.k0;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * 调用 url api 实现 做好retry 做好token
 */

public class ApiClient {

    public static ApiClient instance;

    /**
     * appContext, baseUrl and signConfig must be set before the first getInstance; changing them
     * afterwards has no effect on the built client.
     */
    public static Context appContext;
    public static String baseUrl;
    /**
     * Read on every log message, so logging can be toggled at run time.
     */
    public static boolean debugLogging;
    public g0 retrofit;
    public static SignInterceptor.SignConfig signConfig;

    public ApiClient() {
        b0 platform = b0.a;
        List converterFactories = new ArrayList<>();
        List adapterFactories = new ArrayList<>();
        a_2 logging = new a_2(message -> {
            if (debugLogging) {
                Log.i("HttpLog", "http:==" + message);
            }
        });
        a_2.a_3 level = a_2.a_3.BASIC;
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        logging.c_4 = level;
        x client = new x(new x.b_2());
        x.b_2 builder = new x.b_2(client);
        builder.e.add(new SignInterceptor(appContext, signConfig));
        builder.e.add(logging);
        builder.w = true;// 错误 重连
        builder.a(5, TimeUnit.SECONDS);
        builder.b(60, TimeUnit.SECONDS);
        builder.c(60, TimeUnit.SECONDS);
        x okHttpClient = new x(builder);
        k0.a(okHttpClient, "client == null");
        k0.a(okHttpClient, "factory == null");
        e.l0.a.a_2 gsonFactory = new e.l0.a.a_2(new b.d.b.j());
        k0.a(gsonFactory, "factory == null");
        converterFactories.add(gsonFactory);
        LiveDataCallAdapterFactory liveDataFactory = new LiveDataCallAdapterFactory();
        k0.a(liveDataFactory, "factory == null");
        adapterFactories.add(liveDataFactory);
        String baseU = baseUrl;
        k0.a(baseU, "baseUrl == null");
        t.a_2 urlBuilder = new t.a_2();
        urlBuilder.a((t) null, baseU);
        t baseUrl1 = urlBuilder.a();
        k0.a(baseUrl1, "baseUrl == null");
        List<String> pathSegments = baseUrl1.f;
        // A path ending in "/" parses with an empty last segment, e.g. "/api/" gives ["api", ""];
        // "/api" would throw here.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl1);
        } else {
            if (baseUrl1 == null) {
                throw new IllegalStateException("Base URL required.");
            } else {
                Executor callbackExecutor = platform.a();
                ArrayList adapterFactories1 = new ArrayList<>(adapterFactories);
                adapterFactories1.addAll(platform.a(callbackExecutor));
                // Sized exactly for what is added: one built-in factory, the gson factory and
                // platform.c() more.
                ArrayList converterFactories1 = new ArrayList(1 + converterFactories.size() + platform.c());
                converterFactories1.add(new e.a_2());
                converterFactories1.addAll(converterFactories);
                converterFactories1.addAll(platform.b());
                // Both lists are fixed once handed to retrofit.
                List unmodifiableConverterFactories = Collections.unmodifiableList(converterFactories1);
                List unmodifiableAdapterFactories = Collections.unmodifiableList(adapterFactories1);
                this.retrofit = new g0(okHttpClient, baseUrl1, unmodifiableConverterFactories, unmodifiableAdapterFactories, callbackExecutor, false);
            }
        }
    }

    /**
     * Created lazily on first use, under the class lock.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public <T> T create(final Class<T> servic) {
        g0 retrofit = this.retrofit;
        // Only plain interfaces are accepted; interfaces that extend others are rejected before
        // any proxy is made.
        if (!servic.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        } else if (servic.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        } else {
            if (retrofit.f) {
                b0 platform = b0.a;
                Method[] methods = servic.getDeclaredMethods();
                int count = methods.length;

                for (int i = 0; i < count; ++i) {
                    Method method = methods[i];
                    // Static methods and those platform.a accepts are not resolved ahead.
                    if (!platform.a(method) && !Modifier.isStatic(method.getModifiers())) {
                        retrofit.a(method);
                    }
                }
            }

            // Each call makes a new proxy; getApiService caches one for ApiService.
            return (T) Proxy.newProxyInstance(servic.getClassLoader(), new Class[]{servic}, new f0(retrofit, servic));
        }
    }

    public static ApiService apiService;

    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiClient.class) {
                if (apiService == null) {
                    apiService = getInstance().create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    /**
     * Each ApiResponse is converted to an ApiEntity of type inside the LiveData map.
     */
    public static <T> LiveData<ApiEntity<T>> fetchEntity(String path, Class<T> type) {
        LiveData<ApiResponse<o>> responseLiveData = getApiService().fetchData(path);
        return Transformations.map(responseLiveData, response -> ApiEntity.fromApiResponse(response, type));
    }

    public static b_2<h0> upload(String path, Map<String, String> params, Map<String, File> files) {
        v MEDIA_TYPE = v.b("multipart/form-data");
        w.a_2 builder = new w.a_2();
        // Parts follow the maps' iteration order, text fields first, then files.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null or empty values are sent as empty parts.
                e0 body = e0.a(null, (TextUtils.isEmpty(params.get(entry.getKey())) ? "" : params.get(entry.getKey())).getBytes(c_2.i_3));
                builder.a(w.b_2.a(entry.getKey(), null, body));
            }
        }
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                String.valueOf(("22=key=" + entry.getKey() + ",value=" + entry.getValue()));
                // A null file throws before anything is sent; parts already built are dropped.
                if (file == null) {
                    throw new NullPointerException("file == null");
                }
                // Every file part carries multipart/form-data as its own type.
                e0 fileBody = new d0(MEDIA_TYPE, file);
                builder.a(w.b_2.a(entry.getKey(), file.getName(), fileBody));
            }
        }
        builder.a(MEDIA_TYPE);
        w multipartBody = builder.a();
        return getApiService().uploadFile(path, multipartBody);
    }


}
