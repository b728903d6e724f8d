/*
 * Implements the hotspot helper steps on Android Wi-Fi. init wires a scan callback that records
 * the router's scan result and passes each result whose SSID starts with the filter to the scan
 * listener. onWiFiScan turns Wi-Fi on, starts a scan and sleeps one period. onWiFiConnect joins
 * the device hotspot and polls once a second until the current SSID matches and a gateway address
 * exists; onRouterConnect then joins the router and polls until the router listener accepts the
 * connection. The scan list field is shared: the callback and the connect loop overwrite it, and
 * the password paths of connWiFi and connNoPass read it. init must run first, because it creates
 * wifiUtil and wifiautoconnect.
 */
package com.calsalio.ap.sdk.help;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.calsalio.ap.sdk.util.Util;
import com.calsalio.ap.sdk.util.WifiAdmin;
import com.calsalio.ap.sdk.util.WifiAutoConnectManager;
import com.calsalio.ap.sdk.util.WifiUtils;
import com.calsalio.module.util.Logc;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点连接辅助实现类
 */
public class ApHelperImpl extends ApHelper {

    public ApHelperImpl(Context context) {
        super(context);
    }

    private WifiUtils wifiUtil;
    private WifiAutoConnectManager wifiautoconnect;
    /**
     * 扫描周期
     */
    public static int sleepTime = 3000;
    /**
     * Used instead of sleepTime when Util.isOverApi28() is true, so each scan waits 10 s rather
     * than 3 s.
     */
    public static int sleepTimeAndroidP = 10000;
    /**
     * Holds the latest scan results, replaced whole by the scan callback and by each pass of the
     * connect loop. It is handed to AddWifiConfig and addWifiConfig when a configuration is built.
     */
    private List<ScanResult> list = new ArrayList<ScanResult>();

    @Override
    void init() {
        wifiUtil = new WifiUtils(context);
        wifiautoconnect = new WifiAutoConnectManager(context);
        wifiUtil.setOnWiFiListListener(new WifiUtils.OnWiFiListListener() {

            @Override
            public void onWiFiList(List<ScanResult> mlist) {
                list = mlist;
                if (null != list) {
                    // The walk runs from the end and removes nothing. When several entries match
                    // the router SSID, the last assignment wins, which is the match with the
                    // lowest index.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        ScanResult scanResult = list.get(i);
                        if (scanResult != null && !TextUtils.isEmpty(scanResult.SSID)) {
                            String tempSSId = scanResult.SSID;
                            if(!TextUtils.isEmpty(routerssid) && !TextUtils.isEmpty(tempSSId) && routerssid.equalsIgnoreCase(tempSSId)){
                                routerScanResult = scanResult;
                            }
                            Logc.i("uu====扫描到设备 filter:" + filter + " scanResult.SSID:" + scanResult.SSID);
                            // This is a prefix match that ignores case, so a filter "dev" matches
                            // the SSID "DEV_1234"; a null filter reports nothing.
                            if (filter != null && tempSSId.toUpperCase().startsWith(filter.toUpperCase())) {
                                if (onApScanListener != null) {
                                    onApScanListener.onApFound(scanResult);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getDeviceIp() {
        // Returns the first entry of the gateway array, or null when the array is null or that
        // entry is empty.
        String[] inter = Util.getGateWayIp(context);
        if (inter != null) {
            if (!TextUtils.isEmpty(inter[0])) {
                return inter[0];
            }
        }

        return null;
    }

    /**
     * 当前手机的WiFi是否连接上热点WiFi
     */
    @Override
    public boolean isApConnected() {
        // Both must hold: the current SSID equals apssid ignoring case, and a gateway address is
        // available. An empty SSID on either side gives false.
        boolean result = checkWiFiConnectState(WifiUtils.getSSid(context), apssid);
        String[] internet = Util.getGateWayIp(context);
        result = result && (internet != null);
        return result;
    }

    @Override
    protected void onRouterInfo(String routerssid,
                                String routerpassword) {
        this.routerssid = routerssid;
        this.routerpassword = routerpassword;
    }

    @Override
    public void stopScan() {
        super.stopScan();
        Logc.e("uu##clife ApHelperImpl.stopScan ..." + step.name());
        // wifiUtil is null until init runs, so stopping before init only does the parent's work.
        if (wifiUtil != null) {
            wifiUtil.unregister();
        }
    }

    @Override
    protected void onWiFiScan() throws InterruptedException {
        wifiUtil.openWiFi();
        wifiUtil.startScan(true);
        if (Util.isOverApi28()){
            Thread.sleep(sleepTimeAndroidP);
        }else {
            Thread.sleep(sleepTime);
        }

    }

    @Override
    protected void onWiFiConnect(String apssid, String pass) throws InterruptedException {
        // This is the number of failed checks before the listener is asked. It comes from the
        // listener and defaults to 15 without one, in which case the failure callback is never
        // reached.
        int connApCount;
        if (onApConnectListener != null) {
            String logip = "ready to connect ssid:" + apssid + "," + pass;
            Logc.i("ready to connect ssid:" + apssid);
            onApConnectListener.onApConnState(5, logip);
            connApCount = onApConnectListener.getApConnectCount();
        } else {
            connApCount = 15;
        }
        // A type of 0 makes the first attempt through the cipher-based auto connector; any other
        // value uses connWiFi.
        if (type == 0) {
            autoConnWiFi(apssid, pass);
        } else {
            connWiFi(apssid, pass);
        }
        String currentSSID;
        String[] netInfo;
        int count = 0;
        int connAPcount = 0;
        boolean apConnTimeout = false;
        // The loop has no upper bound. It exits only through the break below, or through an
        // exception such as an interrupt during a sleep.
        while (true) {
            currentSSID = WifiUtils.getSSid(context);
            boolean wiFiConnected = checkWiFiConnectState(currentSSID, apssid);
            netInfo = Util.getGateWayIp(context);
            wiFiConnected = wiFiConnected && netInfo != null;
            if (wiFiConnected) {
                break;
            }
            count++;
            if (onApConnectListener != null) {
                Logc.w("uu== connApCount:" + count + " ApCountTrigger:" + connApCount);
                // From the threshold on, onApConnectFailed is called on every check until it
                // returns false. After that, apConnTimeout stays true, which stops the reconnects
                // below but not the polling. With a threshold of 15, checks 15, 16 and later each
                // call it.
                if (count >= connApCount && !apConnTimeout) {
                    apConnTimeout = !onApConnectListener.onApConnectFailed(context, apssid, pass);
                }
            }
            // Every seventh check reconnects, alternating methods: checks 7, 14 and 21 use
            // autoConnWiFi, connWiFi and autoConnWiFi.
            if (count % 7 == 0 && !apConnTimeout) {
                Logc.i("==uu===重新连接热点 ");
                if (onApConnectListener != null) {
                    onApConnectListener.onApConnState(6, "reconnect ap");
                }
                if (connAPcount % 2 == 0) {
                    autoConnWiFi(apssid, pass);
                } else {
                    connWiFi(apssid, pass);
                }
                connAPcount++;
                // This adds a second wait after a reconnect, so those checks take about two
                // seconds.
                Thread.sleep(1000);

            }
            Logc.e(" uu== 未连上设备热点，当前连接WiFi:" + currentSSID + " 设备热点:" + apssid
                    + " ip:" + ((netInfo != null && netInfo.length > 0) ? netInfo[0] : "")
                    + " connCount:" + connAPcount + " checkCount:" + count + ",apConnTimeout:" + apConnTimeout
            );
            if (wifiUtil != null) {
                wifiUtil.openWiFi();
                wifiUtil.startScan(false);
            }
            Thread.sleep(1000);
            // The results, read one second after the scan request, are stored in list so that a
            // later password configuration uses fresh entries.
            List<ScanResult> scanResults = wifiUtil.getScanResults();
            list = scanResults;
            int wifinum = 0;
            if (null != scanResults) {
                for (int i = scanResults.size() - 1; i >= 0; i--) {
                    ScanResult scanResult = scanResults.get(i);
                    if (scanResult != null && !TextUtils.isEmpty(scanResult.SSID)) {
                        // Quotes are stripped before the comparison. wifinum only drives the log
                        // line below; the loop continues either way.
                        String ssid = scanResult.SSID.replace("\"", "");
                        if (ssid.equalsIgnoreCase(apssid)) {
                            wifinum++;
                        }
                    }
                }

            }
            if (wifinum == 0) {
                Logc.e("uu== 设备热点已经不存在");
            }
        }
        // netInfo is non-null here, because the loop breaks only after a gateway lookup succeeds.
        String connInfo = "uu== 已经连上热点:" + currentSSID + ",Ip地址:" + netInfo[0];
        Logc.d(connInfo);
        if (onApConnectListener != null) {
            onApConnectListener.onApConnState(7, connInfo);
            onApConnectListener.onApConnected(netInfo[0]);
        }
        waitfor();
    }

    @Override
    protected void onRouterConnect() throws InterruptedException {
        if (onApConnectListener != null) {
            String logip = "ready to connect router:" + routerssid + "," + routerpassword;
            onApConnectListener.onApConnState(8, logip);
        }
        // A connType of 0 accepts any gateway address, and 1 also requires the current SSID to
        // match the router. A listener value of -1 skips the router step. Without a router
        // listener the loop never breaks, since success needs onRouterConnected to return true.
        int connType = 0;
        if (onRouterConnectListener != null) {
            connType = onRouterConnectListener.getRouterConnectType();
            if (connType == -1) return;
        }
        connWiFi(routerssid, routerpassword);
        int count = 0;
        while (true) {
            String[] inter = Util.getGateWayIp(context);
            if (inter != null) {
                // State 9 is reported on every check that has an address, even when the connection
                // is not accepted.
                if (onApConnectListener != null) {
                    String logip = "connect router sucess,ip:" + inter[0];
                    onApConnectListener.onApConnState(9, logip);
                }
                String currentWiFi = WifiUtils.getSSid(context);
                boolean wifiCorresponding = checkWiFiConnectState(currentWiFi, routerssid);

                if (connType == 0 || (connType == 1 && wifiCorresponding)) {
                    Logc.i("uu==WiFi网畅通==当前WiFi:" + currentWiFi + " 路由器WiFi:" + routerssid + " IP:" + inter[0] + " internet:true");
                    if (onRouterConnectListener != null && onRouterConnectListener.onRouterConnected(context, inter[0], true)) {
                        if (onApConnectListener != null) {
                            onApConnectListener.onApConnState(10, "internet is good");
                        }
                        waitfor();
                        release();
                        break;
                    }
                }
            }
            count++;
            // Every tenth unsuccessful check, about every 10 s, issues connWiFi again.
            if (count % 10 == 0) {
                if (onApConnectListener != null) {
                    onApConnectListener.onApConnState(11, "reconnect router");
                }
                connWiFi(routerssid, routerpassword);
            }
            Thread.sleep(1000);
        }
    }

    /**
     * 连接WiFi
     */
    private boolean connWiFi(String apssid, String pass) {
        String wifiSSID = WifiUtils.getSSid(context);
        Logc.e("uu== ====connectWiFi 当前WIFI信息:" + wifiSSID + " 目标热点:" + apssid);
        // Returns true at once when the phone is already on the target SSID, ignoring case.
        if (apssid != null && (wifiSSID != null && wifiSSID.equalsIgnoreCase(apssid))) {
            return true;
        }
        // With an empty password, the code looks up a saved configuration for the quoted SSID. A
        // found ID is connected directly; otherwise connNoPassAp tries an open connection with an
        // empty password.
        if (TextUtils.isEmpty(pass)) {
            wifiUtil.getConfiguration();
            int wcgID = wifiUtil.IsConfiguration("\"" + apssid + "\"");
            Logc.i("uu== ====connectWiFi wifiItemId:" + wcgID);
            if (wcgID != -1) {
                wifiUtil.addNetwork(apssid, pass);
                //无密码连接
                Boolean isSucess = wifiUtil.ConnectWifi(wcgID);
                if (isSucess) {
                    Logc.i("uu=====connectWiFi 正在连接指定WIFI:" + apssid + " wifiItemId:" + wcgID);
                } else {
                    Logc.i("uu=====connectWiFi 正在连接指定WIFI失败...:" + apssid + " wifiItemId:" + wcgID);
                }
            } else {
                if (connNoPassAp(apssid, "")) {
                    Logc.i("uu=====connectWiFi 经判断,已经连接WIFI:" + apssid);
                    return true;
                }
                Logc.i("uu=====connectWiFi 正在连接的指定WIFI失败:" + apssid + " wifiItemId:" + wcgID);
                wifiUtil.removeNetWork(wifiUtil.getWifiConfiguration("\"" + apssid + "\""));
                wifiUtil.addNetwork(apssid, pass);
            }
            // The saved-configuration path returns false whatever ConnectWifi reports.
            return false;
        } else if (!TextUtils.isEmpty(pass)) {
            // A configuration is built from the shared scan list. -1 returns false; otherwise the
            // method returns true even if ConnectWifi fails.
            int wifiId = wifiUtil.AddWifiConfig(list, apssid, pass);
            if (wifiId != -1) {
                wifiUtil.getConfiguration();
                if (wifiUtil.ConnectWifi(wifiId)) {
                    Logc.i("uu====connectWiFi正在连接有密码WIFI:" + apssid);
                }
            } else {
                Logc.i("uu====connectWiFi有密码WIFI连接失败:" + apssid);
                return false;
            }
        } else {
            Logc.i("uu====connectWiFi WIFI密码不能为空:" + apssid);
        }

        return true;
    }

    /**
     * 连接无密码AP
     */
    private boolean connNoPassAp(String apssid, String pass) {
        Logc.i("uu== ====connNoPassAp:" + apssid);
        // The arguments are passed in connNoPass's (pass, apssid) order, and the method returns
        // true whatever the outcome.
        connNoPass(pass, apssid);
        return true;
    }

    private boolean checkWiFiConnectState(String currentSSID,
                                          String wifiName) {
        // Compares SSIDs ignoring case; a null or empty value on either side gives false.
        return !TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(currentSSID) && (wifiName.equalsIgnoreCase(currentSSID));
    }

    /**
     * 无密码连接WiFi
     */
    private void connNoPass(String pass, String apssid) {
        WifiAdmin wm = wifiUtil.getWifiAdmin();
        // A null password attempts nothing; otherwise the configuration is built from the shared
        // scan list through wifiUtil's WifiAdmin.
        if (pass != null) {
            int bestIndex = wm.addWifiConfig(list, apssid, pass);
            Logc.i("uu== ====connNoPass:" + bestIndex);
            if (bestIndex != -1) {
                wm.getConfiguration();
                wm.ConnectWifi(bestIndex);
            }
        }
    }

    /**
     * 自动连接WiFi，有密码时按WPA方式连接，否则按无密码方式连接
     */
    private boolean autoConnWiFi(String apssid, String pass) {
        // WPA is used when a password is given and open otherwise. Any exception from processConn
        // is swallowed, and the method always returns false.
        WifiAutoConnectManager.WifiCipherType type = WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS;
        if (!TextUtils.isEmpty(pass)) {
            type = WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA;
        }
        try {
            wifiautoconnect.processConn(apssid, pass, type);
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * 是否连接上外网
     */
    private boolean isInternet() {
        return WifiUtils.connBaiduTest();
    }


}
