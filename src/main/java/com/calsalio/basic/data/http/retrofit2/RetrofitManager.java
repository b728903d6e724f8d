/*
 * Builds Retrofit instances against the current host and keeps a static registry mapping paths to
 * OkHttpTag, which the OkHttp progress interceptor queries. getRetrofit creates a new OkHttp
 * client and a new Retrofit on every call and registers the given tag. The last builder created is
 * kept in a static field for getBuilder. A tag stays registered until another tag with the same
 * path replaces it.
 */
package com.calsalio.basic.data.http.retrofit2;

import com.calsalio.basic.constact.AppGlobalHost;
import com.calsalio.basic.data.http.okhttp.OkHttpManager;
import com.calsalio.basic.data.http.okhttp.util.OkHttpTag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 云端 Retrofit：地址取当前环境（AppGlobalHost.getHost()），接口返回 rx.Observable，
 * String 按原文、其它按 Gson 解析。OkHttpTag 按请求路径登记，决定请求时的等待框。
 */
public class RetrofitManager {
    public static final String REFRESH_TOKEN_PATH = "/v1/account/token/refresh";

    private static Retrofit.Builder builder;
    /**
     * A concurrent map, because tags may be written and read from different threads; a later
     * registration for the same path overwrites the earlier one.
     */
    private static final Map<String, OkHttpTag> tags = new ConcurrentHashMap<>();

    public static synchronized Retrofit.Builder getRetrofitBuilder(OkHttpClient client, String baseUrl) {
        // A trailing slash is added because Retrofit requires the base URL to end with one, and
        // AppGlobalHost returns the host without it; the scalars converter comes first, so String
        // replies are returned as raw text.
        builder = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return builder;
    }

    public static Retrofit.Builder getBuilder() {
        return builder;
    }

    public static Retrofit getRetrofit(OkHttpTag okHttpTag) {
        Retrofit retrofit = getRetrofitBuilder(OkHttpManager.newOkHttp(), AppGlobalHost.getHost()).build();
        createRetrofit(retrofit, okHttpTag);
        return retrofit;
    }

    /**
     * 登记 tag（有 path 时按 path 登记）。
     */
    public static void createRetrofit(Retrofit retrofit, OkHttpTag okHttpTag) {
        setOkHttp(retrofit, okHttpTag);
    }

    public static void setOkHttp(Retrofit retrofit, OkHttpTag okHttpTag) {
        // Tags without a path are ignored, and the key has to equal the decoded request path
        // exactly for showProgress to find it.
        if (okHttpTag != null && okHttpTag.getPath() != null) {
            tags.put(okHttpTag.getPath(), okHttpTag);
        }
    }

    public static OkHttpTag getTag(String path) {
        return path == null ? null : tags.get(path);
    }
}
