/*
 * Sends the router SSID, password and API server host to a fixed host and port on the device
 * hotspot as one JSON message, waits for the reply, and parses it. Only the blocking
 * sendConfigData and removeWiFiBySSID do any work. The callback send, saveValue, getValue and
 * getConnectSSID return empty or null results.
 */
package com.talveren.greeplus.sdk.apcfg;

import callback.Callback2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.talveren.greeplus.sdk.bean.ConfigInfoBean;
import com.talveren.greeplus.sdk.bean.ConfigReceiveBean;
import com.talveren.greeplus.sdk.corelib.CoreLib;
import com.talveren.greeplus.sdk.http.ApiClient;
import com.talveren.greeplus.sdk.http.ApiRequestManager;

import java.util.List;

/**
 * 模块配网，发送wifi配置信息
 */
@SuppressWarnings("unused")
@SuppressLint("MissingPermission")
public final class WifiApConfigModel implements IApConfigModel {
    private WifiManager wifiManager;
    // 模块热点的地址（一次运行可指向本机）
    public static String apHost = "192.168.1.1";
    public static int apPort = 7000;

    @Override
    public final void sendConfigData(String ssid, String psw, Callback2<ConfigReceiveBean> callback2) {

    }

    @SuppressLint("MissingPermission")
    @Override
    public final ConfigReceiveBean sendConfigData(String ssid, String psw) {
        ConfigInfoBean configInfoBean = new ConfigInfoBean();
        configInfoBean.setSsid(ssid);
        configInfoBean.setPsw(psw);
        // Besides the credentials, the device is sent ApiRequestManager.serverHost.
        configInfoBean.setHost(ApiRequestManager.serverHost);
        String requestJson = ApiClient.toJson(configInfoBean);
        String result = CoreLib.getInstance().getDeviceLibInstance().SendDataSync(apHost, apPort, requestJson);
        // A null or empty reply becomes null, which ApConfigTask retries.
        if (!TextUtils.isEmpty(result)) {
            return ApiClient.fromJson(result, ConfigReceiveBean.class);
        } else {
            return null;
        }

    }

    @SuppressWarnings("unchecked")
    @SuppressLint("MissingPermission")
    @Override
    public final void removeWiFiBySSID(String ssid, Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
            // SSIDs are compared exactly. WifiAdminHelper stores SSIDs wrapped in double quotes,
            // so those entries match only a quoted name. Every match is removed and saved
            // separately.
            if (wifiConfiguration.SSID.equals(ssid)) {
                wifiManager.removeNetwork(wifiConfiguration.networkId);
                wifiManager.saveConfiguration();
            }
        }
    }

    @Override
    public String getValue(String key) {
        return null;
    }

    @Override
    public String getConnectSSID() {
        return "";
    }

    @Override
    public void saveValue(String key, String value) {

    }
}
