/*
 * Builds one shared Retrofit instance on top of an OkHttp client, and offers static helpers that
 * send GET and multipart POST calls through ApiService. The static fields appContext, baseUrl,
 * signConfig and debugLogging are read only when the first instance is built, so they must be set
 * before the first call to getInstance, getApiService, fetchEntity or upload. getApiService
 * creates the service from that instance on first use. fetchEntity maps the service's LiveData
 * result into an ApiEntity of the requested type, and upload builds a multipart body and returns a
 * Call that has not yet run.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.call.LiveDataCallAdapterFactory;
import app.net.resource.Resource;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zeus.api.ApiEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 调用 url api 实现 做好retry 做好token
 */

public class ApiClient {

    /**
     * Created once by getInstance and reused for every later call.
     */
    public static ApiClient instance;

    public static Context appContext;
    public static String baseUrl;
    /**
     * Read on every log message, so changing it takes effect without rebuilding the client.
     */
    public static boolean debugLogging;
    public Retrofit retrofit;
    public static SignInterceptor.SignConfig signConfig;

    public ApiClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
            if (debugLogging) {
                Log.i("HttpLog", "http:==" + message);
            }
        });
        // BASIC logs only the request and response lines, not headers or bodies.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BASIC;
        logging.setLevel(level);
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Interceptors run in the order they are added: signing parameters go onto the URL first,
        // so the logger sees the signed URL, and ServerOverride runs last.
        builder.addInterceptor(new SignInterceptor(appContext, signConfig));
        builder.addInterceptor(logging);
        builder.addInterceptor(new ServerOverride());
        builder.retryOnConnectionFailure(true);// 错误 重连
        // A connection attempt fails after 5 seconds, while reads and writes each get 60 seconds.
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        // Retrofit rejects a base URL whose path does not end in "/".
        this.retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
    }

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

    /**
     * Builds a proxy for any Retrofit interface, sharing this client, its base URL and its
     * converters.
     */
    public <T> T create(final Class<T> servic) {
        return retrofit.create(servic);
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
     * Sends a GET for path, which Retrofit resolves against baseUrl, and converts each emitted
     * Resource into an ApiEntity of type T; the map runs on the main thread each time the source
     * LiveData changes.
     */
    public static <T> LiveData<ApiEntity<T>> fetchEntity(String path, Class<T> type) {
        LiveData<Resource<JsonObject>> responseLiveData = getApiService().fetchData(path);
        return Transformations.map(responseLiveData, response -> ApiEntity.fromApiResponse(response, type));
    }

    public static Call<ResponseBody> upload(String path, Map<String, String> params, Map<String, File> files) {
        // Used as the content type of each file part and as the multipart body's own type.
        MediaType MEDIA_TYPE = MediaType.parse("multipart/form-data");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null or empty value is sent as an empty string, so its key is never dropped;
                // text parts carry no content type.
                RequestBody body = RequestBody.create((MediaType) null, (TextUtils.isEmpty(params.get(entry.getKey())) ? "" : params.get(entry.getKey())).getBytes(StandardCharsets.UTF_8));
                builder.addPart(MultipartBody.Part.createFormData(entry.getKey(), null, body));
            }
        }
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                String.valueOf(("22=key=" + entry.getKey() + ",value=" + entry.getValue()));
                // A null file stops the whole upload before any request is built.
                if (file == null) {
                    throw new NullPointerException("file == null");
                }
                RequestBody fileBody = RequestBody.create(MEDIA_TYPE, file);
                builder.addPart(MultipartBody.Part.createFormData(entry.getKey(), file.getName(), fileBody));
            }
        }
        builder.setType(MEDIA_TYPE);
        MultipartBody multipartBody = builder.build();
        // The Call is returned without running; the caller must enqueue or execute it.
        return getApiService().uploadFile(path, multipartBody);
    }


}
