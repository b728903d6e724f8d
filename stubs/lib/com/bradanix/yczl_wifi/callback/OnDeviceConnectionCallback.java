// Stand-in for the vendor yczl_wifi library's callback (not served by any registry here): device status events read from the socket.
package com.bradanix.yczl_wifi.callback;

public interface OnDeviceConnectionCallback {
    void onWifiConnectionStatus(int status);

    void onServerConnectionStatus(int status);

    void onDeviceParameterStatus(int status);

    void onBackDeviceMac(String macMaster, String macSlave);
}
