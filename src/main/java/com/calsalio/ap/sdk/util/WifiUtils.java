/*
 * Combines WifiManager and a WifiAdmin to scan, look up saved networks, add networks and connect.
 * Scan results reach the listener through a receiver that startScan(true) registers on the
 * application context; it stays registered until unregister is called. Lookups by SSID search the
 * WifiAdmin snapshot, so getConfiguration must run first to refresh it. Two static helpers read
 * the current SSID and probe whether the internet can be reached.
 */
package com.calsalio.ap.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Wi-Fi 扫描与连接：startScan(true) 时登记扫描结果广播，结果交给 OnWiFiListListener。
 */
public class WifiUtils {

    public interface OnWiFiListListener {
        void onWiFiList(List<ScanResult> results);
    }

    private final Context context;
    private final WifiManager wifiManager;
    private final WifiAdmin wifiAdmin;
    private OnWiFiListListener onWiFiListListener;
    private BroadcastReceiver scanReceiver;

    public WifiUtils(Context context) {
        // Holding the application context keeps the registered receiver independent of any
        // caller's Activity.
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.wifiAdmin = new WifiAdmin(this.context);
    }

    public boolean isWiFiEnable() {
        return wifiManager.isWifiEnabled();
    }

    public void openWiFi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void setOnWiFiListListener(OnWiFiListListener listener) {
        this.onWiFiListListener = listener;
    }

    /**
     * @param register 是否登记扫描结果广播（结果交给 OnWiFiListListener）
     */
    public synchronized void startScan(boolean register) {
        // The receiver is created only once, so repeated calls never register it twice.
        // startScan(false) still scans, but results reach the listener only if a receiver was
        // registered earlier.
        if (register && scanReceiver == null) {
            scanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // The listener is read when each broadcast arrives, so it may be set after
                    // registering.
                    if (onWiFiListListener != null) {
                        onWiFiListListener.onWiFiList(getScanResults());
                    }
                }
            };
            context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        wifiManager.startScan();
    }

    public synchronized void unregister() {
        if (scanReceiver != null) {
            context.unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    public void getConfiguration() {
        wifiAdmin.getConfiguration();
    }

    /**
     * 已保存网络中该 ssid（带引号）的 networkId，没有时 -1。
     */
    public int IsConfiguration(String quotedSsid) {
        WifiConfiguration config = getWifiConfiguration(quotedSsid);
        return config == null ? -1 : config.networkId;
    }

    public WifiConfiguration getWifiConfiguration(String quotedSsid) {
        for (WifiConfiguration config : wifiAdmin.getConfigurations()) {
            // The argument must include the quote marks, because saved SSIDs are stored quoted.
            // TextUtils.equals also tolerates a null SSID.
            if (config != null && TextUtils.equals(quotedSsid, config.SSID)) {
                return config;
            }
        }
        return null;
    }

    public int addNetwork(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        // Unlike WifiAdmin.addWifiConfig, there is no WEP case here: any non-empty password is
        // used as a pre-shared key.
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        return wifiManager.addNetwork(config);
    }

    public void removeNetWork(WifiConfiguration config) {
        if (config != null) {
            wifiManager.removeNetwork(config.networkId);
        }
    }

    public boolean ConnectWifi(int networkId) {
        return wifiAdmin.ConnectWifi(networkId);
    }

    public int AddWifiConfig(List<ScanResult> results, String ssid, String password) {
        return wifiAdmin.addWifiConfig(results, ssid, password);
    }

    public WifiAdmin getWifiAdmin() {
        return wifiAdmin;
    }

    /**
     * 当前连接的 ssid（去掉引号），未连接时为 null。
     */
    public static String getSSid(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        // Every quote mark is removed, so a quoted home becomes home.
        return info.getSSID().replace("\"", "");
    }

    /**
     * 外网是否可达（访问一次公共网站）。
     */
    public static boolean connBaiduTest() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://www.baidu.com").openConnection();
            // Connect and read timeouts of 3000 ms each bound the blocking call to about six
            // seconds, so it must run off the main thread. Only a 200 response counts as
            // reachable, and any exception gives false.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.connect();
            boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            return ok;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on every path.
                connection.disconnect();
            }
        }
    }
}
