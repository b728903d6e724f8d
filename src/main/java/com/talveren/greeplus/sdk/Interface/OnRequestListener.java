/*
 * Callbacks for register, link-config and failure events, and for success with text.
 */
package com.talveren.greeplus.sdk.Interface;

public interface OnRequestListener {
    void OnRegister();

    void onLinkConfig();

    void onFail();

    void onOk(String requestStr);
}
