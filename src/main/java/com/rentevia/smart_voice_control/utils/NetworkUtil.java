/*
 * Reads the DHCP gateway address of the Wi-Fi connection and formats it as a dotted IPv4 string;
 * any exception, such as a missing Wi-Fi service, yields an empty string.
 */
package com.rentevia.smart_voice_control.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class NetworkUtil {
    public static String getEthernetRouteIpAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return Formatter.formatIpAddress(wifi.getDhcpInfo().gateway);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
