/*
 * Sends form-encoded POST requests on OkHttp's own threads and hands the outcome back on the main
 * looper. Both overloads share one static client, and each call derives a client from it with its
 * own whole-call timeout. Any HTTP status outside 200–299 is reported as a failure rather than a
 * response.
 */
package com.bramerel.suit.effecter.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs over OkHttp. The callback, which may be null, hears the body or the failure on the
 * main thread.
 */
public class CutOkHttpUtils {

    public interface ResponseCallback {
        void onFailure(Request request, Exception e);

        void onResponse(String response);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postAsync(String url, Map<String, String> params, ResponseCallback callback) {
        // Defaults the whole-call timeout to 30 seconds.
        postAsync(url, params, 30, callback);
    }

    public static void postAsync(String url, Map<String, String> params, int timeoutSeconds, ResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null values are dropped from the form rather than sent as empty fields.
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // newBuilder shares the base client's connection pool and dispatcher, so a per-call
        // timeout costs no new threads; callTimeout bounds the whole call, from connecting to
        // reading the body.
        client.newBuilder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).build()
                .newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            mainHandler.post(() -> callback.onFailure(request, e));
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here on the OkHttp thread, before the status check, so
                        // the error path also consumes it and the main thread never does network
                        // reads.
                        String body = response.body().string();
                        if (callback == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            mainHandler.post(() -> callback.onResponse(body));
                        } else {
                            // A 404, for example, arrives as onFailure with the message "HTTP
                            // 404".
                            mainHandler.post(() -> callback.onFailure(request, new IOException("HTTP " + response.code())));
                        }
                    }
                });
    }
}
