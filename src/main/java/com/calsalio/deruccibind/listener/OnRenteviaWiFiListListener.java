/*
 * Receives raw Android ScanResult lists, which BindManager forwards from its WifiUtils helper.
 */
package com.calsalio.deruccibind.listener;

import android.net.wifi.ScanResult;

import java.util.List;

public interface OnRenteviaWiFiListListener {
    void onWiFiList(List<ScanResult> results);
}
