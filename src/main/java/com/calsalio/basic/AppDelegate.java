/*
 * Holds SDK-wide settings in static fields: the app id and secret stored in AppConstant, the
 * context set by init, and a host with a saved override. getHost prefers a host saved by loadHost
 * in the het_host preferences over the in-memory one from setHost, and the three host checks
 * compare against that result. Preference access needs a context, so init or loadHost must run
 * first.
 */
package com.calsalio.basic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calsalio.basic.constact.AppConstant;
import com.calsalio.basic.constact.AppGlobalHost;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的全局设置：应用身份、上下文、服务器地址。
 * 服务器地址：setHost 设置代码中的默认环境；环境切换页经 loadHost 保存的选择（含自定义地址）优先。
 */
public class AppDelegate {
    private static final String SP_NAME = "het_host";
    private static final String KEY_HOST = "host";
    private static final String KEY_HOST_TYPE = "host_type";

    private static Context appContext;
    private static String host = AppGlobalHost.RELEASE_HOST;
    private static final List<Class<?>> modelClasses = new ArrayList<>();

    public static void setAppId(String appId) {
        AppConstant.APPID = appId;
    }

    public static void setAppSecret(String appSecret) {
        AppConstant.APP_SECRET = appSecret;
    }

    /**
     * A missing saved host type counts as release, which hostTypeOf maps to 0.
     */
    public static void init(Application application) {
        appContext = application.getApplicationContext();
        AppConstant.hostType = hostTypeOf(prefs().getString(KEY_HOST_TYPE, "release"));
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 登记需要本地存储的数据类。
     */
    public static void addModelClass(Class<?>... classes) {
        // Duplicates are skipped, and the list lookup makes each add linear in the number of
        // classes registered.
        for (Class<?> clazz : classes) {
            if (!modelClasses.contains(clazz)) {
                modelClasses.add(clazz);
            }
        }
    }

    /**
     * 本地存储：登记的数据类只在内存中缓存，不需要打开数据库。
     */
    public static void initActiveAndroid() {
    }

    /**
     * SDK 退出：设置都在内存与 SharedPreferences 中，保留给下次 initSDK。
     */
    public static void onTerminate() {
    }

    public static String getHttpVersion() {
        return "v1";
    }

    public static void setHost(String newHost) {
        if (!TextUtils.isEmpty(newHost)) {
            // Blank input keeps the previous host. One trailing slash is dropped, so "host/"
            // becomes "host".
            host = trim(newHost);
        }
    }

    /**
     * 当前服务器地址：环境切换页保存过选择时用它，否则用 setHost 设置的地址。
     */
    public static String getHost() {
        // Before a context exists, the saved choice cannot be read and the in-memory host is
        // returned. A saved value is returned as stored, without trimming.
        if (appContext != null) {
            String saved = prefs().getString(KEY_HOST, null);
            if (!TextUtils.isEmpty(saved)) {
                return saved;
            }
        }
        return host;
    }

    /**
     * 保存当前 setHost 的地址为选择的环境，之后 getHost 都用它。
     */
    public static void loadHost(Context context) {
        // Adopting the caller's context here lets prefs() work even when init has not run.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        prefs().edit().putString(KEY_HOST, host).apply();
    }

    public static void savaHostType(String type) {
        AppConstant.hostType = hostTypeOf(type);
        if (appContext != null) {
            prefs().edit().putString(KEY_HOST_TYPE, type).apply();
        }
    }

    public static boolean isReleaseHost() {
        // Because the result of getHost is compared, a saved custom host makes all three checks
        // false.
        return AppGlobalHost.RELEASE_HOST.equals(getHost());
    }

    public static boolean isPreHost() {
        return AppGlobalHost.PRE_HOST.equals(getHost());
    }

    public static boolean isTestHost() {
        return AppGlobalHost.TEST_HOST.equals(getHost());
    }

    private static int hostTypeOf(String type) {
        // "pre" gives 1, "test" gives 2, and anything else, null included, gives 0.
        if ("pre".equals(type)) {
            return 1;
        }
        if ("test".equals(type)) {
            return 2;
        }
        return 0;
    }

    private static String trim(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
