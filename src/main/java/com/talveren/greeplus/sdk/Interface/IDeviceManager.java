/*
 * Declares MAC-keyed device operations: synchronous sends returning a reply string, a concurrent
 * map of known devices, rebinding by exact or partial MAC, refresh and removal, status and barcode
 * queries, scanning with a listener, decrypting device data, and starting or stopping Wi-Fi auto
 * configuration that reports to a LinkConfigListener.
 */
package com.talveren.greeplus.sdk.Interface;

import android.content.Context;

import com.talveren.greeplus.sdk.bean.DeviceBean;

import java.util.concurrent.ConcurrentHashMap;

public interface IDeviceManager {

    String SendDataToDeviceSync(String mac, String controlStr);

    ConcurrentHashMap<String, DeviceBean> getAllDeviceList();


    String SendDataSync(String mac, int milsec, String pack);

    void reBindDevices();

    void reBindDeviceByMac(String mac);

    void reBindDeviceByLikeMac(String mac);
    void refreshDeviceList();

    void removeDevice(String mac);

    void queryBarCode(String mac);

    void queryStatuesAll();

    void queryStatuesSingle(String mac);

    void setDeviceStates(String mac,int states);
    boolean StartScan(OnScanDeviceListener listener);
    boolean StopScan();

    String DecryptData(String s);

    void startAutoConfig(Context context, String ssid, String pwd, boolean isNewMode, LinkConfigListener mListener);

    void stopAutoConfig();
}
