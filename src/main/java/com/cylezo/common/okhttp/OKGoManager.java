/*
 * Configures the global OkGo client once per process and sends asynchronous JSON POST requests
 * described by a Builder. The first getInstance call creates the single instance, whose
 * constructor sets up the OkHttp client, persistent cookies and an Authorization header from
 * stored preferences. AsyncPost then posts to the Builder's url and hands the response to an
 * OnResultListener, either as a JSONObject or converted by parseData according to the Builder's
 * bodyType and class. Failed requests go to the listener's onError.
 */
package com.cylezo.common.okhttp;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.cylezo.common.utils.SharePreferenceUtils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OKGoManager {

    private static final String TAG = "Txxyyy";

    private SharePreferenceUtils sp;

    /**
     * Created on the first getInstance call and kept for the life of the process; the Application
     * passed to later calls is ignored.
     */
    private static OKGoManager sInstance;

    private OKGoManager(Application application) {
        initOkGo(application);
    }

    /**
     * The method is synchronized, so two concurrent first calls cannot both construct the manager
     * and initialize OkGo twice.
     */
    public static synchronized OKGoManager getInstance(Application application) {
        if (null == sInstance) {
            sInstance = new OKGoManager(application);
        }
        return sInstance;
    }

    /**
     * 异步POST请求
     */
    public void AsyncPost(Builder builder, OnResultListener onResultListener) {

        Log.d(TAG, "builder:" + builder.toString());

        // The request targets builder.url and carries builder.paramsStr as a JSON body, which is
        // an empty string unless paramsStr was set.
        OkGo.<String>post(builder.url)//
                .upJson(builder.paramsStr)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a JSON object only when clazz is null;
                        // otherwise parseData handles it according to bodyType.
                        // A null clazz delivers the JSONObject regardless of bodyType.
                        if (builder.clazz == null) {
                            //若传递class 为空 则直接返回JSONObject
                            JSONObject jsonObject = JSON.parseObject(response.body());
                            // With the default Builder, clazz is null and the body goes through
                            // this path, so a body that is not JSON object text makes
                            // JSON.parseObject throw inside this callback.
                            onResultListener.onSuccess(jsonObject);
                        } else {
                            parseData(response.body(), builder.clazz, builder.bodyType, onResultListener);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // super.onError runs first; the listener then receives the code and
                        // message taken from OkGo's Response.
                        onResultListener.onError(response.code(), response.message());
                    }
                });
    }

    /**
     * Returns the shared instance, or null if getInstance has not been called yet.
     */
    public OKGoManager getOKGoManager(){
        return sInstance;
    }

    /**
     * Reached only when a class was given. clas is a raw Class, so the listener receives whatever
     * fastjson builds, with no type check.
     */
    private void parseData(String response, Class clas, int bodyType, OnResultListener onResultListener) {

        switch (bodyType) {
            // STRING ignores clas and passes the body text through; for example,
            // bodyType(DataType.STRING, Foo.class) yields the raw String.
            case DataType.STRING:
                //默认返回String类型
                onResultListener.onSuccess(response);
                break;
            case DataType.JSON_OBJECT:
                onResultListener.onSuccess(DataParseUtil.parseObject(response, clas));
                break;
            case DataType.JSON_ARRAY:
                // JSON_ARRAY expects array text such as [{...},{...}] and delivers an ArrayList of
                // clas elements.
                onResultListener.onSuccess(DataParseUtil.parseToArrayList(response, clas));
                break;
            // XML and any other value only log, and the listener receives no callback for that
            // response.
            default:
                Log.e("http parse tip:", "if you want return object, please use bodyType() set alarm_clock_anim type");
                break;
        }
    }

    private void initOkGo(Application application) {

        sp = new SharePreferenceUtils(application);

        HttpHeaders headers = new HttpHeaders();
        // The header value is read from preferences once, when the singleton is built, and nothing
        // here refreshes it. An empty stored TOKEN adds no header.
        if (!"".equals(sp.getContent("TOKEN"))) {
            headers.put("Authorization", "Bearer " + sp.getContent("TOKEN"));
        }

        HttpParams params = new HttpParams();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Full request and response bodies are logged at INFO level under the OkGo tag.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        // 60 * 1000 ms gives 60-second read, write and connect timeouts.
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        // SPCookieStore keeps cookies in SharedPreferences, so cookies survive app restarts.
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(application)));

        // 证书使用系统默认校验
        builder.hostnameVerifier(new SafeHostnameVerifier());

        // OkGo is initialized globally with this client, no response caching (cache time -1),
        // three retries, the common headers and an empty set of common params; OkGo requests made
        // after this use that shared setup.
        OkGo.getInstance()
                .init(application)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(3)
                .addCommonHeaders(headers)
                .addCommonParams(params);
    }

    /**
     * A fluent request description. Each setter changes this object and returns it, and build
     * returns it unchanged, so a Builder reused across calls keeps its earlier values.
     */
    public static final class Builder {
        private String builderBaseUrl;//请求域名
        private String url;//请求URL后缀
        private Object tag;
        private Map<String, String> params;
        private String paramsStr;//当使用json提交非命名键值对
        private int bodyType;//请求返回的数据类型

        private Class clazz;//转成对象时使用，默认返回String类型


        /**
         * The defaults are an empty base URL, params map and paramsStr, the STRING body type and a
         * null clazz. A null clazz makes AsyncPost deliver a JSONObject.
         */
        public Builder() {
            builderBaseUrl = "";
            params = new HashMap<>();
            paramsStr = "";
            bodyType = DataType.STRING;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "builderBaseUrl='" + builderBaseUrl + '\'' +
                    ", url='" + url + '\'' +
                    ", tag=" + tag +
                    ", params=" + params +
                    ", paramsStr='" + paramsStr + '\'' +
                    ", bodyType=" + bodyType +
                    ", clazz=" + clazz +
                    '}';
        }

        public Builder baseUrl(String baseUrl) {
            this.builderBaseUrl = baseUrl;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder params(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        public Builder paramsStr(String paramsStr) {
            this.paramsStr = paramsStr;
            return this;
        }

        /**
         * @param bodyType 服务器返回数据类型 例如：DataType.JSON_OBJECT
         */
        public <T> Builder bodyType(int bodyType, Class<T> clas) {
            // Both values are replaced together; for example, bodyType(DataType.JSON_OBJECT,
            // User.class) makes AsyncPost deliver a User parsed by fastjson.
            this.bodyType = bodyType;
            this.clazz = clas;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private class SafeTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Each certificate's validity period is checked against the current time, and the
            // first failure is rethrown wrapped in a CertificateException.
            try {
                for (X509Certificate cert : chain) {
                    cert.checkValidity();
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Passes every check to the platform default hostname verifier, so host names are matched
     * against the server certificate as HttpsURLConnection matches them.
     */
    private class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
