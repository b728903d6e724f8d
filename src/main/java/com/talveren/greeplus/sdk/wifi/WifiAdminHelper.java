/*
 * Wraps the system WifiManager to build network configurations and add or enable them.
 * createConfiguration either returns a saved configuration for the SSID or builds a new one for a
 * security type. addAndEnableNetwork then registers it if needed and enables it with disableOthers
 * set to true. SSIDs are always stored and matched wrapped in double quotes.
 */
package com.talveren.greeplus.sdk.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.talveren.greeplus.sdk.util.LogUtil;

import java.util.List;

/**
 * Wifi管理类
 */
public final class WifiAdminHelper {
    private WifiManager wifiManager;

    public WifiAdminHelper(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.getConnectionInfo();
    }

    public final void enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public final boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    @SuppressLint("MissingPermission")
    public final boolean addAndEnableNetwork(WifiConfiguration configuration) {
        LogUtil.e("WifiAdminHelperaddNetWork", "-------切换网络-------" + configuration.SSID);
        LogUtil.e("WifiAdminHelperaddNetWork", "-------configuration.networkId =" + configuration.networkId);
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        for (int i = 0; configs != null && i < configs.size(); i++) {
            WifiConfiguration localConfig = configs.get(i);
            LogUtil.i("WifiAdminHelperaddNetWork", "-------SSID=" + localConfig.SSID + " networkId" + localConfig.networkId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (configuration.networkId == -1) {
                int addResult = wifiManager.addNetwork(configuration);
                // addNetwork returns -1 when the system rejects the configuration, and the method
                // then reports false.
                if (addResult == -1) {
                    wifiManager.removeNetwork(configuration.networkId);
                    return false;
                }
                return wifiManager.enableNetwork(addResult, true);
            } else {
                return wifiManager.enableNetwork(configuration.networkId, true);
            }
        } else {
            int addResult = wifiManager.addNetwork(configuration);
            return wifiManager.enableNetwork(addResult, true);
        }

    }

    /**
     * type picks the security setup. Type 1 is open: an empty first WEP key and key management
     * NONE (bit 0). Type 2 is WEP: a quoted key, SHARED auth (bit 1) and all four group ciphers.
     * Type 3 is WPA_PSK (bit 1) with a quoted pre-shared key, TKIP and CCMP ciphers, and status
     * ENABLED (2). Any other type gives a configuration with only the quoted SSID set.
     */
    public final WifiConfiguration createConfiguration(String ssid, String psw, int type) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        configuration.SSID = "\"" + ssid + "\"";
        // On Lollipop and later, an already saved network is returned as is, so psw and type are
        // ignored for it. Older versions delete the saved entry and build a new one.
        WifiConfiguration tempConfig = findConfiguredNetwork(ssid);
        if (tempConfig != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return tempConfig;
            } else {
                wifiManager.removeNetwork(tempConfig.networkId);
            }

        }
        if (type == 1) {
            configuration.wepKeys[0] = "";
            configuration.allowedKeyManagement.set(0);
            configuration.wepTxKeyIndex = 0;
        }
        if (type == 2) {
            configuration.hiddenSSID = true;
            configuration.wepKeys[0] = "\"" + psw + "\"";
            configuration.allowedAuthAlgorithms.set(1);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedGroupCiphers.set(0);
            configuration.allowedGroupCiphers.set(1);
            configuration.allowedKeyManagement.set(0);
            configuration.wepTxKeyIndex = 0;
        }
        if (type == 3) {
            configuration.preSharedKey = "\"" + psw + "\"";
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(0);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedKeyManagement.set(1);
            configuration.allowedPairwiseCiphers.set(1);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedPairwiseCiphers.set(2);
            configuration.status = (short) 2;
        }
        return configuration;

    }

    @SuppressWarnings("unchecked")
    @SuppressLint("MissingPermission")
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

}
