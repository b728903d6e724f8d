/*
 * Builds the OkHttp client for cloud calls with three application interceptors that run in order.
 * decodePath restores the slashes in the path, showProgress wraps the call in a loading dialog
 * when a tag registered for that path asks for one, and checkToken looks at the reply for the
 * expired-token code. The listener fields are static and shared by every client that newOkHttp
 * creates. On expiry the listener runs synchronously on the request thread; if a different token
 * is stored in TokenManager by the time it returns, the request is rebuilt with that token and
 * sent once more.
 */
package com.calsalio.basic.data.http.okhttp;

import android.app.Activity;

import com.calsalio.basic.base.HetBaseActivity;
import com.calsalio.basic.data.api.token.HetParamsMerge;
import com.calsalio.basic.data.api.token.TokenManager;
import com.calsalio.basic.data.http.okhttp.listener.NetworkLoadingListener;
import com.calsalio.basic.data.http.okhttp.listener.OnAccessTokenExpiredListener;
import com.calsalio.basic.data.http.okhttp.util.OkHttpTag;
import com.calsalio.basic.data.http.retrofit2.RetrofitManager;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 云端请求用的 OkHttp：
 * 1. 接口把整段路径作为 @Path 传入（斜杠被编码为 %2F），发出前还原成路径；
 * 2. 返回令牌过期（code 100010100）时通知监听者刷新令牌，令牌已更新则用新令牌重发一次；
 * 3. 按 OkHttpTag 的设置在页面上显示等待框。
 */
public class OkHttpManager {
    /** 云端“令牌过期”返回码 */
    public static final int CODE_TOKEN_EXPIRED = 100010100;

    /**
     * Static, so setting it affects every client already built; checkToken copies it into a local
     * before use.
     */
    private static OnAccessTokenExpiredListener accessTokenExpiredListener;
    private static NetworkLoadingListener loadingListener;

    public static void setAccessTokenExpiredListener(OnAccessTokenExpiredListener listener) {
        accessTokenExpiredListener = listener;
    }

    public static void setLoadingListener(NetworkLoadingListener listener) {
        loadingListener = listener;
    }

    public static NetworkLoadingListener getLoadingListener() {
        return loadingListener;
    }

    /**
     * Order matters: checkToken is innermost, so its retry goes straight to the network without
     * passing through decodePath or showProgress again.
     */
    public static OkHttpClient newOkHttp() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(OkHttpManager::decodePath)
                .addInterceptor(OkHttpManager::showProgress)
                .addInterceptor(OkHttpManager::checkToken)
                .build();
    }

    private static Response decodePath(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String encodedPath = request.url().encodedPath();
        // Example: "/%2Fv1%2Fdevice%2Fbind%2Fstate" first becomes "//v1/device/bind/state", and
        // collapsing the repeated slashes leaves "/v1/device/bind/state"; paths without %2F pass
        // through unchanged.
        if (encodedPath.contains("%2F")) {
            String path = encodedPath.replace("%2F", "/").replaceAll("/{2,}", "/");
            HttpUrl url = request.url().newBuilder().encodedPath(path).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    private static Response showProgress(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The tag is looked up by the already decoded path, which is why this interceptor runs
        // after decodePath; a tag registered under any other string finds nothing, and no dialog
        // is shown.
        OkHttpTag tag = RetrofitManager.getTag(request.url().encodedPath());
        final Activity activity = tag == null || !tag.isNeedProgressBar() ? null : tag.getActivity();
        // Also covers a null activity, because instanceof is false for null.
        if (!(activity instanceof HetBaseActivity)) {
            return chain.proceed(request);
        }
        final HetBaseActivity page = (HetBaseActivity) activity;
        final String msg = tag.getShowMsg();
        page.runOnUiThread(() -> page.showNetLoading(msg));
        // The finally block hides the dialog even when proceed throws, so a timeout does not leave
        // it on screen.
        try {
            return chain.proceed(request);
        } finally {
            page.runOnUiThread(page::hideNetLoading);
        }
    }

    private static Response checkToken(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        OnAccessTokenExpiredListener listener = accessTokenExpiredListener;
        // The refresh endpoint is never retried, which keeps an expired refresh from leading into
        // another refresh.
        if (listener == null || request.url().encodedPath().endsWith(RetrofitManager.REFRESH_TOKEN_PATH)) {
            return response;
        }
        // peekBody reads a copy of up to 1 MiB without consuming the real body, so the caller can
        // still read the full reply.
        String body = response.peekBody(1024 * 1024).string();
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            return response;
        }
        // Non-JSON bodies and any other code, including a missing code (read as -1), are returned
        // unchanged.
        if (json.optInt("code", -1) != CODE_TOKEN_EXPIRED) {
            return response;
        }
        // The token is read before the listener runs, so it is the one actually sent and not the
        // refreshed one.
        String usedToken = tokenOf(request);
        listener.onAccessTokenExpired(json.optString("msg"));
        String newToken = TokenManager.getInstance().getAccessToken();
        // A retry happens only when the listener has stored a token that differs from the one
        // sent; otherwise the expired reply goes back to the caller.
        if (newToken == null || newToken.equals(usedToken)) {
            return response;
        }
        // The first response is being replaced and nothing else reads it, so it is closed before
        // the second call.
        response.close();
        // There is only one retry, because proceed continues to the network and does not pass
        // through checkToken again.
        return chain.proceed(withToken(request, newToken));
    }

    private static String tokenOf(Request request) {
        // The query string is checked first; the form body is searched only when the query has no
        // accessToken, and the last matching field wins.
        String token = request.url().queryParameter("accessToken");
        if (token == null && request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                if ("accessToken".equals(form.name(i))) {
                    token = form.value(i);
                }
            }
        }
        return token;
    }

    /**
     * 换成新令牌，原请求带签名时重新签名。
     */
    private static Request withToken(Request request, String token) {
        String path = request.url().encodedPath();
        // Form fields are gathered into a sorted map (a repeated name keeps its last value), the
        // token is replaced, and the body is rebuilt in key order.
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            Map<String, String> params = new TreeMap<>();
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
            params.put("accessToken", token);
            // Re-signs only requests that already carried a sign; the old sign value is skipped,
            // and the path used is the encoded path, which equals the path HetParamsMerge signed
            // when the host has no path of its own.
            if (params.containsKey("sign")) {
                params.put("sign", HetParamsMerge.sign(path, params));
            }
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            // Only the body changes; the method, URL and headers are kept.
            return request.newBuilder().method(request.method(), builder.build()).build();
        }
        HttpUrl url = request.url();
        Map<String, String> params = new TreeMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        params.put("accessToken", token);
        if (params.containsKey("sign")) {
            params.put("sign", HetParamsMerge.sign(path, params));
        }
        // The old query is cleared and every parameter is added again in key order, so the new
        // token replaces the old one instead of being added beside it.
        HttpUrl.Builder builder = url.newBuilder().query(null);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return request.newBuilder().url(builder.build()).build();
    }
}
