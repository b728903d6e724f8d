/*
 * One call turns Wi-Fi on if needed, removes every saved network whose quoted SSID matches, then
 * adds and enables a fresh configuration built for the given cipher type.
 */
package com.calsalio.ap.sdk.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 按加密方式直接连接指定 Wi-Fi：先删除同名的旧配置，再加入新配置并连接。
 */
public class WifiAutoConnectManager {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private final WifiManager wifiManager;

    public WifiAutoConnectManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void processConn(String ssid, String password, WifiCipherType type) {
        if (!wifiManager.isWifiEnabled()) {
            // The switch-on is not waited for, so the calls below run right away.
            wifiManager.setWifiEnabled(true);
        }
        String quoted = "\"" + ssid + "\"";
        List<WifiConfiguration> existing = wifiManager.getConfiguredNetworks();
        if (existing != null) {
            for (WifiConfiguration config : existing) {
                if (quoted.equals(config.SSID)) {
                    wifiManager.removeNetwork(config.networkId);
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted;
        // NOPASS and INVALID both fall to the open-network branch, and a null type throws.
        switch (type) {
            case WIFICIPHER_WEP:
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WIFICIPHER_WPA:
                config.preSharedKey = "\"" + password + "\"";
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        // Nothing is returned, so a failed add (-1) stays silent to the caller and no enable is
        // tried.
        int networkId = wifiManager.addNetwork(config);
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
        }
    }
}
