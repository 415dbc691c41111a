package org.cyvirix.aiimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import config.RemoteConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the AI styling server. One request at a time: {@code POST <base>ai/process?type=<ai_type>}
 * with the photo as an {@code image/jpeg} body. The server answers 200 with the styled
 * {@code image/jpeg}, or an error status with {@code {"code":<ref code>}} (1006: no face). The base
 * is the server setting unless {@link #updateBaseUrl} gives another. Exactly one callback per
 * accepted request, on the main thread, and none after {@link #cancelProcess}.
 */
public class AIImageProcess {

    public interface ProcessListener {
        void onImageProcessed(AIResult result);

        void onImageProcessFailed(AIImageError error);
    }

    private static final OkHttpClient client = new OkHttpClient.Builder().callTimeout(60, TimeUnit.SECONDS).build();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ProcessListener listener;
    private String baseUrl;
    private Call call;

    public AIImageProcess(Context context, ProcessListener listener) {
        this.listener = listener;
        this.baseUrl = RemoteConfig.getInstance().getString("server_base_url");
    }

    public void updateBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** Sends the photo; the returned code says only whether the request was accepted. */
    public synchronized AIImageError.AIImageErrorCode processImage(Bitmap bitmap, String aiType) {
        if (bitmap == null || bitmap.isRecycled()) {
            return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_INVALID;
        }
        if (aiType == null || aiType.isEmpty()) {
            return AIImageError.AIImageErrorCode.AIIMAGE_UNSUPPORTED_TYPE;
        }
        if (call != null) {
            return AIImageError.AIImageErrorCode.AIIMAGE_BUSY;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Request request = new Request.Builder()
                .url(baseUrl + "ai/process?type=" + aiType)
                .post(RequestBody.create(jpeg.toByteArray(), MediaType.get("image/jpeg")))
                .build();
        Call current = client.newCall(request);
        call = current;
        current.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                boolean timeout = e instanceof InterruptedIOException;
                finish(current, null, new AIImageError(timeout ? AIImageError.AIImageErrorCode.AIIMAGE_TIMEOUT
                        : AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR, 0));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                byte[] body = response.body().bytes();
                if (response.isSuccessful()) {
                    finish(current, new AIResultImage(body), null);
                    return;
                }
                AIImageError error;
                try {
                    error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR, new JSONObject(new String(body, "UTF-8")).getInt("code"));
                } catch (Exception notJson) {
                    error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_HTTP_ERROR, response.code());
                }
                finish(current, null, error);
            }
        });
        return AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS;
    }

    /** Hands the outcome of the request to the listener, unless it was cancelled meanwhile. */
    private void finish(Call finished, AIResult result, AIImageError error) {
        mainHandler.post(() -> {
            synchronized (this) {
                if (call != finished) {
                    return;
                }
                call = null;
            }
            if (result != null) {
                listener.onImageProcessed(result);
            } else {
                listener.onImageProcessFailed(error);
            }
        });
    }

    public synchronized void cancelProcess() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void releaseAndClean() {
        cancelProcess();
    }
}
