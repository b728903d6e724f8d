/*
 * Receives ssid and password as a RenteviaWifiBean whenever BindManager reports a Wi-Fi change.
 */
package com.calsalio.deruccibind.listener;

import com.calsalio.deruccibind.bean.RenteviaWifiBean;

public interface OnWifiListener {
    void onWiFiChange(RenteviaWifiBean wiFiBean);
}
