/*
 * Turns Bluetooth LE GATT status broadcasts into callbacks. onReceive stores the intent's connect
 * extra in a public field, then matches the action string and calls one of four abstract hooks, so
 * a subclass can read connect inside its hook.
 */
package com.norveto.monitor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙连接状态变化的广播
 *
 */
public abstract class BlueGattStatusReceiver extends BroadcastReceiver {
    public boolean connect = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        // The extra is read before the action is tested, so connect is updated even for actions
        // that match none of the four strings. It falls back to false when the extra is absent.
        connect = intent.getBooleanExtra("connect", false);
        if ("com.smart.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            connected();
        } else if ("com.smart.bluetooth.le.ACTION_GATT_DISCONNECTED"
                .equals(action)) {
            disconnected();
        } else if ("com.smart.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                .equals(action)) {

            services_discovered();
        } else if ("com.smart.bluetooth.le.ACTION_DATA_AVAILABLE"
                .equals(action)) {

            data_available();
        }
    }

    public abstract  void connected();
    public abstract  void disconnected();
    public abstract  void services_discovered();
    public abstract  void data_available();

}
