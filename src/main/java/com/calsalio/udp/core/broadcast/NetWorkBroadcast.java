/*
 * Turns each received broadcast into exactly one true/false RxBus event. The value is read from
 * the active network at that moment, not from the intent's extras.
 */
package com.calsalio.udp.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calsalio.basic.base.RxBus;

/**
 * 网络变化：经 RxBus 发出 "network_change"，内容为当前是否有网络。
 */
public class NetWorkBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        RxBus.getInstance().post("network_change", info != null && info.isConnected());
    }
}
