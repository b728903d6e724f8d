/*
 * Holds one provisioning session's inputs in a shared instance and starts a worker thread that
 * runs ApConfigTask against them. connect resets the cancelled and scanning flags and derives
 * deviceMac from the device name. It stores the router credentials, user info and listener, then
 * starts the thread. The task reads these package-private fields directly, so all of them are
 * assigned before thread.start(). Each call replaces configModel and wifiHelper with new objects.
 */
package com.talveren.greeplus.sdk.apcfg;

import android.content.Context;

import com.talveren.greeplus.sdk.Interface.OnRequestListener;
import com.talveren.greeplus.sdk.autoconfig.SdkRegistry;
import com.talveren.greeplus.sdk.bean.UserInfoBean;
import com.talveren.greeplus.sdk.util.LogUtil;
import com.talveren.greeplus.sdk.wifi.WifiConnectHelper;

import java.util.List;

public final class ApConfig {
    static String TAG = "ApCfg";

    String deviceName, deviceMac;
    String routeSsid, routePassword;
    IApConfigModel configModel;

    OnRequestListener listener;
    boolean cancelled = false, scanning;
    int retryCount = 3;
    List<String> macList;
    UserInfoBean userInfo;

    WifiConnectHelper wifiHelper;

    private Thread thread;

    private static ApConfig instance;

    /**
     * Lazily creates the single instance with a double check, locking on the SdkRegistry class, so
     * every caller shares one set of session fields.
     */
    public static ApConfig getInstance() {
        if (instance == null) {
            synchronized (SdkRegistry.class) {
                if (instance == null)
                    instance = new ApConfig();
            }
        }
        return instance;
    }

    public final void connect(String deviceName, String routeSsid, String routePassword, UserInfoBean userInfo, Context context, OnRequestListener listener) {
        LogUtil.e(TAG, "1：连接模块");
        configModel = new WifiApConfigModel();

        this.cancelled = false;
        this.scanning = false;

        this.deviceName = deviceName;
        wifiHelper = new WifiConnectHelper(context);
        // For names starting with "GR-", the MAC is the text after the third underscore, so
        // "GR-ac_01_zz_5e2f" gives "5e2f". With fewer than three underscores, index stays 0 and
        // only the first character is dropped. Other names are lowercased whole.
        char[] chars = this.deviceName.toCharArray();
        int length = chars.length;
        int underscoreCount = 0;
        int index = 0;
        if (this.deviceName.startsWith("GR-")) {
            // the MAC part follows the third underscore
            for (int i = 0; i < length; i++) {
                if (chars[i] == '_') {
                    underscoreCount++;
                }
                if (underscoreCount == 3) {
                    index = i;
                    break;
                }
            }
            this.deviceMac = this.deviceName.substring(index + 1);
        } else {
            this.deviceMac = this.deviceName.toLowerCase();
        }
        this.routeSsid = routeSsid;
        this.routePassword = routePassword;
        this.userInfo = userInfo;
        this.listener = listener;
        // The task reads the fields assigned above, which is why the thread starts last.
        Runnable task = new ApConfigTask(this);
        thread = new Thread(task);
        thread.start();
    }

}
