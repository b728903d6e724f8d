/*
 * Two-outcome callback for a configuration attempt, with one method per result.
 */
package com.talveren.greeplus.sdk.Interface;

/**
 * 一键配网结果：成功时给出模块 mac，失败时给出错误码和说明
 */
public interface LinkConfigListener {
    void onError(int error, String code);

    void onSuccess(int flag, String mac);
}
