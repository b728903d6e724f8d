/*
 * Decides whether a device address lies in the same IPv4 /24 range as this phone's Wi-Fi address.
 * isSameWifiNetwork first requires an active, connected Wi-Fi network, then converts the Wi-Fi
 * address to dotted form, pairs it with a fixed mask and compares the two addresses octet by
 * octet.
 */
package com.rentevia.smart_voice_control.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class WifiChecker {
    public static boolean isConnectedToWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Any other active transport, such as mobile data or Ethernet, yields false, as does a
            // Wi-Fi network that is not yet connected.
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSameWifiNetwork(Context context, String deviceIP) {
        if (!isConnectedToWifi(context)) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String localIP = intIPToString(wifiInfo.getIpAddress());
            String subnetMask = calculateSubnetMask(wifiInfo.getIpAddress());
            return isSameSubnet(deviceIP, localIP, subnetMask);
        }
        return false;
    }

    private static String intIPToString(int ipInt) {
        // The integer holds the first octet in its low byte, so 0x0101A8C0 becomes 192.168.1.1.
        return (ipInt & 0xFF) + "." +
                ((ipInt >> 8) & 0xFF) + "." +
                ((ipInt >> 16) & 0xFF) + "." +
                ((ipInt >> 24) & 0xFF);
    }

    // Always yields 255.255.255.0; the address itself is not used.
    private static String calculateSubnetMask(int ipAddressInt) {
        String[] maskParts = new String[4];
        for (int i = 0; i < 4; i++) {
            maskParts[i] = Integer.toString(i < 3 ? 0xFF : 0);
        }
        return String.join(".", maskParts);
    }

    private static boolean isSameSubnet(String ip1, String ip2, String subnetMask) {
        try {
            // A literal IP address resolves without a lookup; a name that cannot be resolved lands
            // in the catch and yields false.
            InetAddress addr1 = InetAddress.getByName(ip1);
            InetAddress addr2 = InetAddress.getByName(ip2);
            InetAddress mask = InetAddress.getByName(subnetMask);

            byte[] addressOctets1 = addr1.getAddress();
            byte[] addressOctets2 = addr2.getAddress();
            byte[] maskOctets = mask.getAddress();

            for (int i = 0; i < addressOctets1.length; i++) {
                if ((addressOctets1[i] & maskOctets[i]) != (addressOctets2[i] & maskOctets[i])) {
                    return false;
                }
            }
            return true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }
    }
}
