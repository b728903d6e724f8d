/*
 * Callback contract for device events: Wi-Fi connection, MQTT connection state, adjust online
 * state and live readings.
 */
package com.cylezo.device.t10Mattress.callback;

import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean;

public interface OnDeviceMsgListener {

    void onDeviceWifiConnectListener();

    void onDeviceMqttConnectListener(boolean isConnect);

    void onDeviceAdjustStateListener(boolean isOnline);

    void onDeviceRealTimeDataListener(T10RealTimeDataBean dataBean);
}
