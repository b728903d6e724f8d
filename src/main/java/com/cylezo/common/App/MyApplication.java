/*
 * Application entry point that prepares shared services once per process: after
 * BaseApplication.onCreate runs, it records the instance, creates a cookie store, configures the
 * OkGo HTTP client and makes sure ARouter has its route table. initOkGo is the one place the
 * Authorization header is built. It writes the same value into OkGo's common headers,
 * RetrofitHelper and ServiceCreator, so the three clients send matching credentials.
 * BaseActivity.initOkGo calls it again, which rereads the stored token and rebuilds the client.
 * Static fields hold the instance, a shared WebView slot and the OKGoManager.
 */
package com.cylezo.common.App;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.cylezo.common.base.BaseApplication;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.okhttp.OKGoManager;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.common.utils.Utils;
import com.cylezo.common.utils.smartChairUtils.BleUtli;
import com.cylezo.rentevia_common.Common;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.rentevia_common.net.ServiceCreator;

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

public class MyApplication extends BaseApplication {
    private static MyApplication mInstance;
    private static WebView webView;
    private static OKGoManager okGoManager;
    private SharePreferenceUtils sp;
    private SPCookieStore spCookieStore;
    /**
     * Reset to true on every onCreate, so it reads true after each fresh process start until other
     * code clears it.
     */
    public static boolean isRestart = true;
    @Override
    public void onCreate() {
        // Runs the BaseApplication setup (logging, BLE, MMKV, delegate discovery) before anything
        // below.
        super.onCreate();
        mInstance = this;
        Common.INSTANCE.init(this);
        isRestart = true;

        spCookieStore = new SPCookieStore(this);
        initOkGo(this);

        Utils.Companion.init(this);
        ARouter.init(this);
        // ARouter.init 只在 APK 的 dex 中查找路由表；没找到时按生成的根表（本应用的和 ARouter 自带的）逐组注册，
        // 再初始化一次，让 ARouter 自带的拦截服务生效
        if (ARouter.getInstance().navigation(InterceptorService.class) == null) {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            new ARouter$$Root$$app().loadInto(groups);
            new ARouter$$Root$$arouterapi().loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                try {
                    // Each group is created through its no-argument constructor; one that fails is
                    // printed and skipped while the rest are still registered.
                    ARouter.getInstance().addRouteGroup(group.newInstance());
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
            // destroy followed by init starts ARouter over with the groups now present, so the
            // InterceptorService lookup that returned null above can resolve.
            ARouter.getInstance().destroy();
            ARouter.init(this);
        }
        BleUtli.init();
    }

    /**
     * 获取Application上下文
     */
    public static Context getInstance() {
        if (mInstance == null) {
            mInstance = new MyApplication();
        }
        // After onCreate has run, this is the process's Application object, returned typed as
        // Context.
        return mInstance;
    }

    /**
     * The WebView is held in a static field shared by all callers; setWebView replaces it, and
     * getWebView returns null until it is first set.
     */
    public static WebView getWebView(){
        return webView;
    }
    public static void setWebView(WebView webView){
        MyApplication.webView = webView;
    }

    public OKGoManager getOkGoManager() {
        // Fetches the OKGoManager singleton for this context on each call, caches it in the static
        // field, and returns what its getOKGoManager gives back.
        okGoManager = OKGoManager.getInstance(this);
        return okGoManager.getOKGoManager();
    }

    /**
     * 初始化全局网络框架
     * 配置登录令牌请求头
     */
    public void initOkGo(Application application) {
        sp = new SharePreferenceUtils(application);
        HttpHeaders headers = new HttpHeaders();
        // Logs only whether a token is stored, not its value.
        Log.d("Txxyyy","token present:"+!TextUtils.isEmpty(SpKt.getStringBySp("TOKEN")));
        // With a stored token every client gets "Bearer <token>". With none or an empty one, each
        // gets an empty Authorization value, so a Bearer value from an earlier call is replaced in
        // OkGo's common headers rather than left behind.
        if(!TextUtils.isEmpty(SpKt.getStringBySp("TOKEN"))) {
            headers.put("Authorization", "Bearer " + SpKt.getStringBySp("TOKEN"));
            RetrofitHelper.getInstance().addHead("Authorization", "Bearer " + SpKt.getStringBySp("TOKEN"));
            ServiceCreator.INSTANCE.addHead("Authorization", "Bearer " + SpKt.getStringBySp("TOKEN"));
        }else{
            Log.e("Txxyyy","token is null");
            headers.put("Authorization", "");
            RetrofitHelper.getInstance().addHead("Authorization", "");
            ServiceCreator.INSTANCE.addHead("Authorization", "");
        }
        HttpParams params = new HttpParams();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Logs full request and response bodies under the "OkGo" tag at INFO level.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("OkGo");
        interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        interceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(interceptor);
        // 60 * 1000 ms is 60 seconds, used alike for read, write and connect.
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);

        // Hostname checks go through SafeHostnameVerifier, which defers to the platform default.
        builder.hostnameVerifier(new SafeHostnameVerifier());


        // A new OkHttpClient is built on every call and handed to the OkGo singleton, with caching
        // off and a retry count of 3.
        OkGo.getInstance()
                .init(application)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(3)
                .addCommonHeaders(headers)
                .addCommonParams(params);
    }

    /**
     * 只检查证书有效期的信任管理器
     */
    private class SafeTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                for (X509Certificate certificate : chain) {
                    certificate.checkValidity(); //检查证书是否在有效期内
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
     * 使用系统默认的主机名校验
     */
    private class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Returns exactly what HttpsURLConnection's default verifier returns for this hostname
            // and session.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
