/*
 * Scan-phase callbacks: a discovered device, a failure code with message, and state updates.
 */
package com.calsalio.module.callback;

/**
 * 模组扫描（配置）阶段的回调。
 */
public interface OnModuleConfigListener {
    void onModuleDiscover(Object result);

    void onMuduleConfigFailed(int errorCode, String msg);

    void onModuleState(int type, String state);
}
