/*
 * Every request of a client built with this interceptor passes through intercept. intercept swaps
 * the URL's scheme, host and port via apply and keeps the path and query. While server is empty
 * the request goes out unchanged.
 */
package app.network;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app's requests at another server, such as the content stand-in
 * on this machine: "host:port", read at start-up from the system property magic.server. Empty, the
 * URLs in the code are used as they are.
 */
public class ServerOverride implements Interceptor {
    /**
     * volatile, so a value set from another thread is seen by the next request.
     */
    public static volatile String server = System.getProperty("magic.server", "");

    /** The URL with its scheme, host and port replaced when the setting is on. */
    public static HttpUrl apply(HttpUrl url) {
        // Read once so host and port come from one value. For example, box:8080 yields host box
        // and port 8080, and the scheme is always http.
        String target = server;
        if (TextUtils.isEmpty(target)) return url;
        int colon = target.lastIndexOf(':');
        return url.newBuilder().scheme("http").host(target.substring(0, colon))
                .port(Integer.parseInt(target.substring(colon + 1))).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(apply(request.url())).build());
    }
}
