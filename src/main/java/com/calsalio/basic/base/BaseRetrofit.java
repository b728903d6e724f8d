/*
 * Creates the Retrofit service proxy of type T for subclasses and attaches per-request options
 * held in an OkHttpTag. The constructor builds api at once, and setContext then stores the
 * Activity and a base tag named after its class. Each tag setter takes okHttpTag.clone(), adjusts
 * the path, message, tag or progress flag, and passes the result to RetrofitManager.setOkHttp for
 * the Retrofit kept by getRetrofit. setContext must run before those setters, or okHttpTag.clone()
 * throws NullPointerException.
 */
package com.calsalio.basic.base;

import android.app.Activity;
import android.text.TextUtils;

import com.calsalio.basic.base.util.TUtil;
import com.calsalio.basic.constact.AppGlobalHost;
import com.calsalio.basic.data.http.okhttp.OkHttpManager;
import com.calsalio.basic.data.http.okhttp.util.OkHttpTag;
import com.calsalio.basic.data.http.retrofit2.RetrofitManager;
import com.calsalio.log.Logc;

import java.util.Objects;

import retrofit2.Retrofit;

/**
 * 网络请求基础类，提供{@link Retrofit}不同情况的获取方式
 *
 */

public class BaseRetrofit<T> {
    protected T api;
    protected Activity activity;
    private OkHttpTag okHttpTag;
    private Retrofit retrofit;
    /**
     * Field initializers run before the constructor body, so clazz is already set when the
     * constructor calls api().
     */
    private Class<?> clazz = TUtil.getTT(this);

    public BaseRetrofit() {
        // setContext has not run yet at this point, so the okHttpTag handed to RetrofitManager is
        // null.
        api();
    }

    public T api() {
        return api = getRetrofit(clazz);
    }

    public void setContext(Activity context) {
        this.activity = context;
        okHttpTag = new OkHttpTag(context.getClass().getName());
        okHttpTag.setActivity(context);
    }

    /**
     * Stores the Retrofit in the field that setOkTag later needs. requireNonNull fails fast with
     * NullPointerException rather than calling create on null.
     */
    public T getRetrofit(Class clazz) {
        retrofit = RetrofitManager.getRetrofit(okHttpTag);
        Objects.requireNonNull(retrofit, "createRetrofit method can't return null !");
        return (T) retrofit.create(clazz);
    }

    /**
     * Makes a new Retrofit on a fresh OkHttp client for the HTTPS host and registers it under
     * okHttpTag. The retrofit field is not updated, so setOkTag keeps targeting the instance from
     * getRetrofit. buildHttp does the same for the HTTP host.
     */
    public T buildHttps() {
        Retrofit retrofit = RetrofitManager.getRetrofitBuilder(OkHttpManager.newOkHttp(), AppGlobalHost.getHttps()).build();
        RetrofitManager.createRetrofit(retrofit, okHttpTag);
        return (T) retrofit.create(clazz);
    }

    public T buildHttp() {
        Retrofit retrofit = RetrofitManager.getRetrofitBuilder(OkHttpManager.newOkHttp(), AppGlobalHost.getHttp()).build();
        RetrofitManager.createRetrofit(retrofit, okHttpTag);
        return (T) retrofit.create(clazz);
    }

    public void noProgressBar(String path) {
        this.noProgressBar(path, null);
    }

    public void noProgressBar(String path, String progressMsg) {
        OkHttpTag httpTag = okHttpTag.clone();
        httpTag.setPath(path);
        if (!TextUtils.isEmpty(progressMsg)) {
            httpTag.setShowMsg(progressMsg);
        }
        httpTag.setNeedProgressBar(false);
        setOkTag(httpTag);
    }

    public void needProgressBar(String path) {
        OkHttpTag httpTag = okHttpTag.clone();
        httpTag.setPath(path);
        httpTag.setNeedProgressBar(true);
        setOkTag(httpTag);
    }

    public void setTag(Object tag, String path) {
        OkHttpTag httpTag = okHttpTag.clone();
        httpTag.setPath(path);
        httpTag.setTag(tag);
        httpTag.setNeedProgressBar(true);
        setOkTag(httpTag);
    }

    public void setActivity(Activity activity, String path) {
        OkHttpTag httpTag = okHttpTag.clone();
        httpTag.setPath(path);
        httpTag.setActivity(activity);
        httpTag.setNeedProgressBar(true);
        setOkTag(httpTag);
    }

    /**
     * 设置请求进度提示语
     *
     * @param activity
     * @param progressMsg
     * @param path
     */
    public void setProgressMessage(Activity activity, String progressMsg, String path) {
        // This first pushes a tag with the progress bar turned on. The tag built below is cloned
        // from okHttpTag again, so it carries the base tag's progress flag rather than the one set
        // here, and it is the last one handed to setOkTag.
        if (activity != null && okHttpTag != null) {
            setActivity(activity, path);
        }
        if (okHttpTag != null) {
            OkHttpTag httpTag = okHttpTag.clone();
            httpTag.setPath(path);
            if (activity != null) {
                httpTag.setActivity(activity);
            }
            httpTag.setShowMsg(progressMsg);
            setOkTag(httpTag);
        } else {
            Logc.w("WARNING: OkHttpTag is null with activity=" + activity +", msg=" + progressMsg + ", path="+path);
        }
    }

    /**
     * Does nothing until getRetrofit has stored a Retrofit, so tag changes made before then are
     * dropped.
     */
    private void setOkTag(OkHttpTag httpTag) {
        if (retrofit != null) {
            RetrofitManager.setOkHttp(retrofit, httpTag);
        }
    }
}
