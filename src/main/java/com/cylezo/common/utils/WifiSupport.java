/*
 * Reads Wi-Fi state through the WifiManager of the application context: the name of the connected
 * network, the latest scan results, a de-duplicated copy of those results, and a four-step signal
 * level worked out from RSSI. When no WifiManager is available, the lookups return null or an
 * empty list.
 */
package com.cylezo.common.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机 Wi-Fi：当前网络名、扫描结果、信号等级
 */
public class WifiSupport {

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 当前连接的 Wi-Fi 名（去掉引号），未连接或无法获取时为 null
     */
    public static String getSSID(Context context) {
        WifiManager manager = wifiManager(context);
        if (manager == null) {
            return null;
        }
        WifiInfo info = manager.getConnectionInfo();
        // The platform reports UNKNOWN_SSID when it cannot give the name, so that value is treated
        // the same as having no connection.
        if (info == null || TextUtils.isEmpty(info.getSSID()) || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        String ssid = info.getSSID();
        // The platform wraps names that decode as UTF-8 in double quotes, so a quoted Home becomes
        // Home. The length check leaves a lone quote character as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 最近一次扫描到的 Wi-Fi 列表
     */
    public static List<ScanResult> getWifiScanResult(Context context) {
        WifiManager manager = wifiManager(context);
        List<ScanResult> results = manager == null ? null : manager.getScanResults();
        // The result is never null, so callers can iterate over it without checking.
        return results == null ? new ArrayList<>() : results;
    }

    /**
     * 同名（SSID 相同）的只保留信号最强的一个，去掉没有名字的
     */
    public static List<ScanResult> noSameName(List<ScanResult> results) {
        Map<String, ScanResult> bySsid = new LinkedHashMap<>();
        // results must not be null. LinkedHashMap keeps each SSID at the place it was first seen,
        // even when a stronger duplicate later replaces it. When two levels are equal, the earlier
        // result is kept.
        for (ScanResult result : results) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            ScanResult old = bySsid.get(result.SSID);
            if (old == null || result.level > old.level) {
                bySsid.put(result.SSID, result);
            }
        }
        return new ArrayList<>(bySsid.values());
    }

    /**
     * 信号等级：1 最强，4 最弱
     *
     * @param rssi 信号强度（dBm）
     */
    public static int getLevel(int rssi) {
        // Taking the absolute value makes negative dBm readings and positive magnitudes fall into
        // the same bands. For example, -65 becomes 65, which is in the 51 to 70 band and returns
        // 2.
        int abs = Math.abs(rssi);
        if (abs <= 50) {
            return 1;
        } else if (abs <= 70) {
            return 2;
        } else if (abs <= 80) {
            return 3;
        }
        return 4;
    }
}
