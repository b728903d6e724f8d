/*
 * Supplies this model's UUIDs to the base class by copying them into the inherited fields in the
 * constructor. The values equal DevicePrivate's and DeviceSuperRun's, so the three classes differ
 * only in type. Constructing an instance does no Bluetooth work; scanning and connecting start
 * only when base methods are called.
 */
package com.cylezo.smart_chair.bluetoothdevice;

import android.content.Context;

public class DeviceTime extends BleDeviceBase {
    public static String DEVICEB_UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static String DEVICEB_UUID_WRITECHARACTERISTIC = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static String DEVICEB_UUID_READCHARACTERISTIC = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static String DEVICEB_UUID_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";
    public static String DEVICEB_UUID_NOTIFYCHARACTERISTIC = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";
    private static final String TAG = "DeviceTime";
    private boolean isMassage = false;

    public DeviceTime(Context context) {
        super(context);
        // Assigned after super returns, so the base constructor itself never sees these values;
        // nothing in it reads them.
        UUID_SERVICE = DEVICEB_UUID_SERVICE;
        UUID_WRITECHARACTERISTIC = DEVICEB_UUID_WRITECHARACTERISTIC;
        UUID_READCHARACTERISTIC = DEVICEB_UUID_READCHARACTERISTIC;
        UUID_DESCRIPTOR = DEVICEB_UUID_DESCRIPTOR;
        UUID_NOTIFYCHARACTERISTIC = DEVICEB_UUID_NOTIFYCHARACTERISTIC;
    }

}
