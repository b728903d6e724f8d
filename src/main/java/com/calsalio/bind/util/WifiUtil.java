/*
 * Static helpers over WifiManager: the raw connection info, a 2.4 GHz band check by frequency, and
 * the SSID without quotes.
 */
package com.calsalio.bind.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前 Wi-Fi 信息。
 */
public class WifiUtil {

    public static WifiInfo getWiFiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /**
     * 2.4G 频段为 2400-2500MHz。
     */
    public static boolean is24GHzWifi(int frequency) {
        // Both bounds are exclusive: 2437 returns true, while 2400, 2500 and 5180 return false.
        return frequency > 2400 && frequency < 2500;
    }

    /**
     * 当前连接的 ssid（去掉引号），未连接时为空串。
     */
    public static String getSSid(Context context) {
        WifiInfo info = getWiFiInfo(context);
        // A null manager or info, a null SSID and the system's UNKNOWN_SSID placeholder all map to
        // the empty string.
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }
}
