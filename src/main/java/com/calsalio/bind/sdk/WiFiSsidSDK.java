/*
 * Reports the current SSID with a password stored per SSID in private SharedPreferences, once
 * right away and again on each network-state broadcast. getWiFiInfo sets the listener and
 * registers at most one receiver on the application context. release clears the listener and
 * unregisters the receiver. save records passwords for later reports.
 */
package com.calsalio.bind.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.calsalio.bind.sdk.callback.OnWiFiStateListener;
import com.calsalio.bind.util.WifiUtil;
import com.calsalio.module.bean.WiFiBean;

/**
 * 当前连接的 Wi-Fi 名称及其已保存的密码；网络变化时重新通知。
 */
public class WiFiSsidSDK {
    private static final String SP_NAME = "het_wifi_ssid";
    private final Context context;
    private OnWiFiStateListener listener;
    private BroadcastReceiver receiver;

    public WiFiSsidSDK(Activity activity) {
        // The application context is used so the receiver and preferences are not tied to the
        // activity's lifetime.
        this.context = activity.getApplicationContext();
    }

    public void getWiFiInfo(OnWiFiStateListener listener) {
        this.listener = listener;
        notifyWiFi();
        // A second call only swaps the listener and reports again; the receiver is registered
        // once.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    notifyWiFi();
                }
            };
            context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
    }

    private void notifyWiFi() {
        if (listener != null) {
            // When there is no connection, WifiUtil returns an empty SSID, which then serves as
            // the preferences key.
            String ssid = WifiUtil.getSSid(context);
            listener.onWiFiChange(new WiFiBean(ssid, getPassword(ssid)));
        }
    }

    private String getPassword(String ssid) {
        return prefs().getString(ssid, "");
    }

    public void save(String ssid, String password) {
        if (ssid != null) {
            // A null SSID is ignored; apply writes to disk asynchronously, but getPassword sees
            // the new value at once.
            prefs().edit().putString(ssid, password).apply();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void release() {
        listener = null;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
