/*
 * Bind-phase callbacks; HeTDevRegisterApi reports state 23 at start, 24 before success, and
 * failure code 1.
 */
package com.calsalio.module.callback;

/**
 * 模组绑定（注册到云端）阶段的回调。
 */
public interface OnModuleRegisterListener {
    void onRegisterSucess(Object result);

    void onRegisterFailed(int errorCode, Throwable error);

    void onRegiterState(int type, String state);
}
