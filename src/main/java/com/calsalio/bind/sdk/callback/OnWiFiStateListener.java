/*
 * Receives WiFiSsidSDK's SSID-and-password reports as a WiFiBean.
 */
package com.calsalio.bind.sdk.callback;

import com.calsalio.module.bean.WiFiBean;

public interface OnWiFiStateListener {
    void onWiFiChange(WiFiBean wiFiBean);
}
