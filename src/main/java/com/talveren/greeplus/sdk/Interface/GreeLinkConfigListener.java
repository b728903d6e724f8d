/*
 * Callbacks for register, link-config, failure and success-with-response events.
 */
package com.talveren.greeplus.sdk.Interface;

public interface GreeLinkConfigListener {
    void OnRegister();

    void onLinkConfig();

    void onFail();

    void onSuccess(String responseStr);
}
