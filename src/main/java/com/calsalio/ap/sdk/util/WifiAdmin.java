/*
 * Wraps the system WifiManager. It keeps a snapshot of saved networks that only getConfiguration
 * refreshes, builds a configuration for an SSID found in a scan list, and enables a network by id.
 */
package com.calsalio.ap.sdk.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统 Wi-Fi 配置的增加与连接。
 */
public class WifiAdmin {
    private final WifiManager wifiManager;
    private List<WifiConfiguration> configurations = new ArrayList<>();

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 读取系统已保存的网络。
     */
    public void getConfiguration() {
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        // A null list is replaced by an empty one, so callers can always iterate.
        configurations = list == null ? new ArrayList<WifiConfiguration>() : list;
    }

    public List<WifiConfiguration> getConfigurations() {
        return configurations;
    }

    /**
     * 扫描结果中有该 ssid 时按其加密方式加入网络配置，返回 networkId；不在扫描结果中返回 -1。
     */
    public int addWifiConfig(List<ScanResult> results, String ssid, String password) {
        if (results == null || TextUtils.isEmpty(ssid)) {
            return -1;
        }
        for (ScanResult result : results) {
            if (result != null && ssid.equals(result.SSID)) {
                WifiConfiguration config = new WifiConfiguration();
                // WifiConfiguration takes the SSID and keys in double quotes, while
                // ScanResult.SSID is compared unquoted.
                config.SSID = "\"" + ssid + "\"";
                // An empty password always means an open network. Otherwise, a capabilities string
                // containing WEP selects key slot 0, and everything else is set up as a pre-shared
                // key.
                if (TextUtils.isEmpty(password)) {
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                } else if (result.capabilities != null && result.capabilities.contains("WEP")) {
                    config.wepKeys[0] = "\"" + password + "\"";
                    config.wepTxKeyIndex = 0;
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                } else {
                    config.preSharedKey = "\"" + password + "\"";
                }
                return wifiManager.addNetwork(config);
            }
        }
        return -1;
    }

    public boolean ConnectWifi(int networkId) {
        // The -1 that addWifiConfig returns on a miss short-circuits here. Passing true also asks
        // the system to disable the other networks.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }
}
