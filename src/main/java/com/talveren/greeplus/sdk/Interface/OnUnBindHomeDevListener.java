/*
 * Two-outcome callback for an unbind request; only success carries a string.
 */
package com.talveren.greeplus.sdk.Interface;

/**
 * 家庭设备解绑的结果
 */
public interface OnUnBindHomeDevListener {
    void onSuccess(String data);

    void onFail();
}
