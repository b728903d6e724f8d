/*
 * Snapshot of one BLE scan hit, built in the scan callback, with type and subtype ids that can be
 * set later. The MAC is read from the BluetoothDevice in the constructor, so a null device throws
 * NullPointerException there.
 */
package com.calsalio.ble.wifi.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的蓝牙设备：广播名、MAC、信号，及厂商数据（厂商号、品牌、设备码）。
 * 设备大类、小类由广播名解析后写入（见 BleUtils）。
 */
public class BelDetailBean {
    private final BluetoothDevice device;
    private final String name;
    /**
     * Serves as the de-duplication key during a scan and, without colons, as the bean's identify.
     */
    private final String mac;
    private final int signal;
    /**
     * These three are null when no manufacturer data was advertised; brand and code are also null
     * when the first entry's data is empty.
     */
    private final String vendorNumber;
    private final String brandId;
    private final String deviceCode;
    private String devTypeId;
    private String devSubTypeId;

    public BelDetailBean(BluetoothDevice device, String name, int signal, String vendorNumber, String brandId, String deviceCode) {
        this.device = device;
        this.name = name;
        this.mac = device.getAddress();
        this.signal = signal;
        this.vendorNumber = vendorNumber;
        this.brandId = brandId;
        this.deviceCode = deviceCode;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getSignal() {
        return signal;
    }

    public String getVendorNumber() {
        return vendorNumber;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDevTypeId() {
        return devTypeId;
    }

    public void setDevTypeId(String devTypeId) {
        this.devTypeId = devTypeId;
    }

    public String getDevSubTypeId() {
        return devSubTypeId;
    }

    public void setDevSubTypeId(String devSubTypeId) {
        this.devSubTypeId = devSubTypeId;
    }
}
