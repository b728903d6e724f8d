/*
 * Implements the cloud calls of the binding flow on one OkHttp client from OkHttpManager, so
 * requests pass through path decoding, the progress lookup and the token-expiry retry. Each call
 * builds its parameters with HetParamsMerge and sends them to the current host plus path, either
 * as a GET query or as a form POST. enqueue then parses the reply into ApiResult using the given
 * TypeToken. postSync is the blocking exception: it posts raw form fields to any host and returns
 * the body text without parsing it.
 */
package com.calsalio.bind.api.http;

import com.calsalio.basic.constact.AppGlobalHost;
import com.calsalio.basic.data.api.token.HetParamsMerge;
import com.calsalio.basic.data.http.okhttp.OkHttpManager;
import com.calsalio.basic.model.ApiResult;
import com.calsalio.basic.model.DeviceBean;
import com.calsalio.basic.utils.GsonUtil;
import com.calsalio.module.api.callback.IHeTHttpApi;
import com.calsalio.module.api.callback.IHttpCallback;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 配网用的云端请求（异步，回调在请求线程），以及对设备热点的同步表单 POST。
 * 云端返回 code 非 0 时走 onFailed(code, …)；成功时 onResponse 之后 onComplete。
 */
public class SampleHeTHttpApi implements IHeTHttpApi {
    /**
     * One client per instance; the token-expiry and loading listeners it consults are static in
     * OkHttpManager.
     */
    private final OkHttpClient client = OkHttpManager.newOkHttp();

    @Override
    public void getHetValueForKey(String key, IHttpCallback<String> callback) {
        // No sign is requested here; only appId, accessToken and timestamp are added to the key.
        String path = "/v1/device/ap/password";
        Map<String, String> params = new HetParamsMerge().add("radioCastName", key)
                .setPath(path).accessToken(true).timeStamp(true).getParams();
        get(path, params, new TypeToken<ApiResult<String>>() {
        }.getType(), callback);
    }

    @Override
    public String postSync(String host, String path, Map<String, String> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        // Host and path are joined exactly as given, so host has to carry the scheme and path its
        // leading slash; no appId, token or sign is added.
        Request request = new Request.Builder().url(host + path).post(form.build()).build();
        // try-with-resources closes the response even when reading fails; the IOException
        // propagates to the caller, and a missing body returns null.
        try (Response response = client.newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        }
    }

    @Override
    public void bindForBindCode(String productId, String macAddress, String bindCode, IHttpCallback<String> callback) {
        String path = "/v1/device/bind/bindCode";
        // The only signed call here: the sign covers productId, macAddress, bindCode, appId,
        // accessToken and timestamp over this path, and null arguments drop out of both the form
        // and the signature.
        Map<String, String> params = new HetParamsMerge().add("productId", productId).add("macAddress", macAddress)
                .add("bindCode", bindCode).setPath(path).sign(true).accessToken(true).timeStamp(true).getParams();
        post(path, params, new TypeToken<ApiResult<String>>() {
        }.getType(), callback);
    }

    @Override
    public void getBindState(String deviceId, IHttpCallback callback) {
        String path = "/v1/device/bind/state";
        // data is parsed as a DeviceBean, which the callback receives in onResponse.
        Map<String, String> params = new HetParamsMerge().add("deviceId", deviceId)
                .setPath(path).accessToken(true).timeStamp(true).getParams();
        get(path, params, new TypeToken<ApiResult<DeviceBean>>() {
        }.getType(), callback);
    }

    private <T> void get(String path, Map<String, String> params, Type type, IHttpCallback<T> callback) {
        // HttpUrl.get throws IllegalArgumentException when host plus path is not a valid http or
        // https URL, before any callback runs.
        HttpUrl.Builder url = HttpUrl.get(AppGlobalHost.getHost() + path).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // addQueryParameter percent-encodes each value, and because HetParamsMerge returns a
            // sorted map the query comes out in key order.
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(url.build()).get().build(), type, callback);
    }

    private <T> void post(String path, Map<String, String> params, Type type, IHttpCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(AppGlobalHost.getHost() + path).post(form.build()).build(), type, callback);
    }

    private <T> void enqueue(Request request, final Type type, final IHttpCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures report code -1 together with the IOException.
                if (callback != null) {
                    callback.onFailed(-1, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ApiResult<T> result;
                try {
                    // Reading the body and parsing it share one try: a read error or malformed
                    // JSON, for example a 500 reply carrying an HTML page, reports the HTTP status
                    // code; the finally block closes the response on both paths.
                    String body = response.body() == null ? "" : response.body().string();
                    result = GsonUtil.getInstance().toObject(body, type);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailed(response.code(), e);
                    }
                    return;
                } finally {
                    response.close();
                }
                // With a null callback the body is still read and closed, and then nothing else
                // happens.
                if (callback == null) {
                    return;
                }
                // Example: an empty body parses to null and reports the HTTP status with "empty
                // response"; a body whose code is 100010100 reports that code with its msg.
                if (result == null || !result.isOk()) {
                    callback.onFailed(result == null ? response.code() : result.getCode(),
                            new Exception(result == null ? "empty response" : result.getMsg()));
                } else {
                    // onComplete runs only on success and always after onResponse; failures never
                    // call it.
                    callback.onResponse(result.getData());
                    callback.onComplete();
                }
            }
        });
    }
}
