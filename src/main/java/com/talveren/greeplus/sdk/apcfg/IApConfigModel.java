/*
 * Declares how router credentials reach a device in hotspot mode, either with a callback or as a
 * blocking call. It also declares helpers for removing saved Wi-Fi, reading the connected SSID and
 * storing key/value pairs.
 */
package com.talveren.greeplus.sdk.apcfg;

import callback.Callback2;

import android.content.Context;

import com.talveren.greeplus.sdk.bean.ConfigReceiveBean;

public interface IApConfigModel {
    void sendConfigData(String ssid, String psw, Callback2<ConfigReceiveBean> callback2);

    /**
     * ApConfigTask uses only this blocking form and treats a null return as a failed send.
     */
    ConfigReceiveBean sendConfigData(String ssid, String psw);

    void removeWiFiBySSID(String ssid,Context context);

    String getConnectSSID();

    void saveValue(String key, String value);

    String getValue(String key);

}
