/*
 * Joins a named network and checks whether the phone is currently connected to it. connect
 * switches Wi-Fi on if needed and returns true at once when already connected. Otherwise it builds
 * a configuration through WifiAdminHelper and enables it. A true result only means the system
 * accepted the request, which is why ApConfigTask polls isConnectedTo afterwards.
 */
package com.talveren.greeplus.sdk.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talveren.greeplus.sdk.util.LogUtil;
import com.talveren.greeplus.sdk.util.NetUtil;

import java.util.List;

/**
 * wifi连接辅助类
 */
public final class WifiConnectHelper {
    private Context context;
    private WifiAdminHelper wifiAdmin;

    public WifiConnectHelper(Context context) {
        this.wifiAdmin = new WifiAdminHelper(context);
        this.context = context;
    }


    /**
     * type goes straight to createConfiguration: 1 means open, 2 means WEP, 3 means pre-shared
     * key.
     */
    public final boolean connect(String ssid, String psw, int type) {
        if (!wifiAdmin.isWifiEnabled()) {
            wifiAdmin.enableWifi();
        }

        if (isConnectedTo(ssid)) {
            return true;
        }

        WifiConfiguration config = wifiAdmin.createConfiguration(ssid, psw, type);
        boolean ret = wifiAdmin.addAndEnableNetwork(config);
        return ret;
    }


    public final boolean isConnectedTo(String ssid) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        StringBuilder scanBuilder = new StringBuilder();
        // Scan results are only collected for the log line below.
        @SuppressLint("MissingPermission") List<ScanResult> srlist = wifiManager.getScanResults();
        for (ScanResult result : srlist) {
            scanBuilder.append(" 设备名：" + result.SSID + " 信号强度：" + WifiManager.calculateSignalLevel(result.level, 1001));
        }
        LogUtil.v("getConnectSSID", "scanBuilder.toString() = " + scanBuilder.toString());
        String connectedSSID = null;
        if (info != null) {
            LogUtil.e("WifiAdminHelper", "info.getSSID():" + info.getSSID());
            connectedSSID = info.getSSID();
        } else {
            LogUtil.e("WifiAdminHelper", "getConnectSSID = null");
        }
        // getSSID usually reports the name in quotes, so both the bare and the quoted forms count
        // as a match; e.g. "Home" matches "\"Home\"". NetUtil.isConnected must also be true,
        // otherwise the result is false.
        if (connectedSSID != null && ssid != null && (connectedSSID.equals(ssid) || connectedSSID.equals("\"" + ssid + "\""))) {
            if (NetUtil.isConnected(context)) {
                return true;
            }
        }
        return false;
    }
}
