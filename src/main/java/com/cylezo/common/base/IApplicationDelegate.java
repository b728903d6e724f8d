/*
 * Lifecycle callbacks a module implements so that its own lifecycle events can be forwarded to it.
 */
package com.cylezo.common.base;

import android.content.Context;

/**
 * 模块的 Application 代理：BaseApplication 扫描到实现类后转发生命周期
 */
public interface IApplicationDelegate {
    void onCreate(Context context);

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
