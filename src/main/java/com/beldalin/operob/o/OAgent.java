/*
 * Sends GET or bodyless POST requests through one OkHttp client and returns the outcome on the
 * main thread. Both public methods lead to send, which builds the request, enqueues it, and posts
 * every outcome to the main looper's handler, including a malformed URL. A 2xx status reaches
 * onSuccess with the body text. Any other status reaches onFailure with a null throwable, the
 * status and the body. Network errors reach onFailure with status 0 and the exception.
 */
package com.beldalin.operob.o;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.network.ServerOverride;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The SDK's HTTP client: GET and POST a URL, with the answer's text delivered on the main thread. */
public class OAgent {
    /**
     * The client allows 10 s to connect and 20 s to read, and every request passes through the
     * ServerOverride interceptor.
     */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new ServerOverride())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void get(String url, OCallback callback) {
        send(url, false, callback);
    }

    /** Posts an empty body: the parameters travel in the URL. */
    public void post(String url, OCallback callback) {
        send(url, true, callback);
    }

    @SuppressWarnings("unchecked")
    private void send(String url, boolean post, OCallback callback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // OkHttp requires a body for POST, so an empty one is supplied.
            request = (post ? builder.post(RequestBody.create(null, new byte[0])) : builder).build();
        } catch (IllegalArgumentException e) {
            // A bad URL is still answered asynchronously on the main thread, so callers have a
            // single delivery path.
            mainHandler.post(() -> callback.onFailure(e, 0, e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(e, 0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read on the OkHttp worker thread before posting, because it can be
                // read only once. close then frees the connection.
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                mainHandler.post(() -> {
                    if (code >= 200 && code < 300) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(null, code, body);
                    }
                });
            }
        });
    }
}
