/*
 * Two-outcome callback; success carries a string and failure carries nothing.
 */
package com.talveren.greeplus.sdk.Interface;

/**
 * 修改设备名称的结果
 */
public interface OnModDevListener {
    void onSuccess(String data);

    void onFail();
}
