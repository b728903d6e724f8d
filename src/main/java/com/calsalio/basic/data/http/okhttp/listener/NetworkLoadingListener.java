/*
 * Loading indicator supplied by the host app: the object that showLoading returns is the handle
 * later passed to hideLoading.
 */
package com.calsalio.basic.data.http.okhttp.listener;

import android.app.Activity;

/**
 * 接入方自定义的请求等待框：showLoading 返回的对象在 hideLoading 时传回。
 */
public interface NetworkLoadingListener {
    Object showLoading(Activity activity, String message);

    void hideLoading(Object loading);
}
