/*
 * Converts objects to and from JSON with one shared Gson, posts JSON asynchronously with one
 * shared OkHttpClient, and joins URL parts. Both shared objects are created once for the class and
 * used by every call; an instance only holds url, body, retryCount and enabled through plain
 * accessors.
 */
package com.talveren.greeplus.sdk.http;

import com.google.gson.Gson;
import com.talveren.greeplus.sdk.Interface.OnAPIRequestListener;
import com.talveren.greeplus.sdk.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 格力云端请求（JSON 经 POST 发出）与 JSON 转换；实例也用作局域网收包队列中的一项
 * （url = 收到的内容，body = 来源 IP，retryCount = 来源端口，enabled = 是否来自远程）
 */
public class ApiClient {
    static String TAG = "ApiClient";
    public static String apiKey;
    public static String serverUrl;
    public static String token;

    private static final Gson gson = new Gson();
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private String url;
    private String body;
    private int retryCount;
    private boolean enabled;

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty text yields null without calling Gson, and a parse failure is logged and
        // also yields null, so callers cannot tell missing input from malformed input.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "fromJson: " + e);
            return null;
        }
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    /**
     * 拼接地址，保证中间只有一个 "/"
     */
    public static String concat(String base, String path) {
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    public static void sendAsync(String url, String json, final OnAPIRequestListener listener) {
        LogUtil.i(TAG, "sendAsync " + url + " " + json);
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // enqueue returns at once, and both callbacks run later on an OkHttp worker thread, so a
        // listener must not expect to be called on the calling thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "sendAsync fail: " + e);
                if (listener != null) listener.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, which is why this runs even when no
                // listener is set.
                String text = response.body() != null ? response.body().string() : "";
                if (listener == null) return;
                // A non-2xx status reaches onFail, and the text read above is then dropped.
                if (response.isSuccessful()) listener.onOk(text);
                else listener.onFail();
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
