/*
 * Two-outcome callback for a request; only the success path carries data.
 */
package com.talveren.greeplus.sdk.Interface;

/**
 * 云端接口回调：onOk 带回应答原文
 */
public interface OnAPIRequestListener {
    void onOk(String responseText);

    void onFail();
}
