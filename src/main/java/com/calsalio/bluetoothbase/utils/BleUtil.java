/*
 * Static checks for BLE support, adapter state and location providers, plus MAC normalisation.
 */
package com.calsalio.bluetoothbase.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

public class BleUtil {

    public static boolean isSupportBle(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // True only when the system reports the BLE feature and a manager and adapter exist.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && manager != null && manager.getAdapter() != null;
    }

    public static boolean isBleEnable(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager or adapter counts as disabled.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 定位服务（GPS 或网络定位）是否打开。
     */
    public static boolean isLocationOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being enabled is enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 统一为大写、冒号分隔的 MAC，例如 "a1b2c3d4e5f6" 为 "A1:B2:C3:D4:E5:F6"。
     */
    public static String convertValidMac(String mac) {
        // Colons and dashes are removed first, so "a1-b2-c3" and "A1:B2:C3" both give "A1:B2:C3".
        // A null mac throws NullPointerException.
        String hex = mac.replace(":", "").replace("-", "").toUpperCase();
        StringBuilder sb = new StringBuilder();
        // Pairs are taken two characters at a time, and an odd trailing character is dropped, e.g.
        // "abc" gives "AB". Empty input gives "".
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }
}
