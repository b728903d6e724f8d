/*
 * Android network helpers for finding the phone's Wi-Fi IPv4 address and the router address to
 * talk to. getLocalIP reads the DHCP address and falls back to scanning network interfaces;
 * getGateWayIp1 builds gateway and broadcast addresses from that, while getGateWayIp reads the
 * DHCP gateway directly. The API level checks compare against Android 9 and Android 6.
 */
package com.calsalio.ap.sdk.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.calsalio.module.util.Logc;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Util {
    /**
     * 判断当前手机版本是否不低于android9
     * @return true--大于等于28 false--小于28
     */
    public static boolean isOverApi28(){
        return  (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P);
    }

    /**
     * 判断当前手机版本是否不低于android6
     * @return true--大于等于23 false--小于23
     */
    public static boolean isOverApi23(){
        return  (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M);
    }

    public static String[] getGateWayIp1(Context context){
        String localIP = getLocalIP(context);
        if(TextUtils.isEmpty(localIP)){
            return null;
        }

        String[] strings = localIP.split("\\.");
        String serverIp = strings[0]+"."+strings[1]+"."+strings[2]+ ".1";
        String apIp = strings[0]+"."+strings[1]+"."+strings[2]+ ".255";
        if(serverIp.equalsIgnoreCase("0.0.0.1")){
            return null;
        }
        return new String[]{serverIp,apIp};
    }

    public static String[] getGateWayIp(Context context) {
        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wm.getDhcpInfo();
        WifiInfo info = wm.getConnectionInfo();
        int ip = info.getIpAddress();
        String wifiStrIp = Formatter.formatIpAddress(ip);
        Logc.d("uu##Wifi info----->" + wifiStrIp);
        Logc.d("uu##DHCP info gateway----->"
                + Formatter.formatIpAddress(dhcp.gateway));
        Logc.d("uu##DHCP info netmask----->"
                + Formatter.formatIpAddress(dhcp.netmask));

        String gateWayIp = Formatter.formatIpAddress(dhcp.gateway);
        Logc.d("uu##wifi route ip："+gateWayIp);
        if(!TextUtils.isEmpty(gateWayIp) && !gateWayIp.equalsIgnoreCase("0.0.0.0") && !gateWayIp.equalsIgnoreCase("0.0.0.1")){
            // Element 0 is the gateway and element 1 is this phone's Wi-Fi address.
            return new String[]{gateWayIp,wifiStrIp};
        }
        return null;
    }

    public static String getLocalIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        long ip = dhcpInfo.ipAddress;
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf((int)(ip & 0xFF)));
        sb.append('.');
        sb.append(String.valueOf((int)((ip >> 8) & 0xFF)));
        sb.append('.');
        sb.append(String.valueOf((int)((ip >> 16) & 0xFF)));
        sb.append('.');
        sb.append(String.valueOf((int)((ip >> 24) & 0xFF)));
        String localIP = sb.toString();
        if(TextUtils.isEmpty(localIP)||localIP.equalsIgnoreCase("0.0.0.0")){
            String s = getLocalIpAddress();
            if(!TextUtils.isEmpty(s)){
                return s;
            }
        }
        return sb.toString();
    }
    public static String getLocalIpAddress() {
        String myIpAddress = null;
        try {
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {

                NetworkInterface networkInterface = interfaces.nextElement();
                for (Enumeration<InetAddress> ipAddr = networkInterface.getInetAddresses(); ipAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = ipAddr.nextElement();
                    // IPv6 and loopback addresses are skipped, so only a non-loopback IPv4 address
                    // is kept.
                    if (inetAddress instanceof Inet6Address) {
                        continue;
                    }
                    if ("127.0.0.1".equals(inetAddress.getHostAddress())) {
                        continue;
                    }

                    myIpAddress = inetAddress.getHostAddress();
                    // The break exits only the inner loop, so a later interface with a qualifying
                    // address overwrites the earlier result.
                    break;
                }

            }
        } catch (SocketException ex) {
            // On failure, the result is whatever had been found before the exception, or null.
            ex.printStackTrace();

        }

        return myIpAddress;
    }

}
