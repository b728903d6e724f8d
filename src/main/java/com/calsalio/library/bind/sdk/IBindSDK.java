/*
 * Binding contract, generic in the request bean T and the catalogue result R. scan and bind report
 * through their listeners, getDeviceList through a success action and an error action, and release
 * ends use.
 */
package com.calsalio.library.bind.sdk;

import android.app.Activity;

import com.calsalio.library.bind.sdk.inter.OnBindListener;
import com.calsalio.library.bind.sdk.inter.OnScanListener;

import rx.functions.Action1;

/**
 * 绑定 SDK：扫描设备、绑定设备、取可绑定设备目录。
 */
public interface IBindSDK<T, R> {
    void scan(Activity activity, T bean, OnScanListener onScanListener);

    void bind(T bean, OnBindListener listener);

    void getDeviceList(Action1<R> ok, Action1<Throwable> no);

    void release();
}
