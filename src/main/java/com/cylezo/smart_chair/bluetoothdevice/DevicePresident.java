/*
 * Configures the base class for the 5D model. Its constructor copies the class's UUID strings into
 * the inherited fields, so every read, write and notification call targets them. Write, read and
 * notify each use a distinct characteristic here, with read on the short UUID fff1 under service
 * fff0.
 */
package com.cylezo.smart_chair.bluetoothdevice;

import android.content.Context;

public class DevicePresident extends BleDeviceBase{
    //5D 总裁椅
    public static String DEVICEB_UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static String DEVICEB_UUID_WRITECHARACTERISTIC = "8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3";
    public static String DEVICEB_UUID_READCHARACTERISTIC="0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * 00002902 is the standard Client Characteristic Configuration Descriptor, the descriptor
     * written to switch notifications on.
     */
    public static String DEVICEB_UUID_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";
    public static String DEVICEB_UUID_NOTIFYCHARACTERISTIC = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";
    private static final String TAG = "DevicePresident";

    /**
     * The statics are public and non-final, so a change to them reaches only instances created
     * after it.
     */
    public DevicePresident(Context context) {
        super(context);
        UUID_SERVICE = DEVICEB_UUID_SERVICE;
        UUID_WRITECHARACTERISTIC = DEVICEB_UUID_WRITECHARACTERISTIC;
        UUID_READCHARACTERISTIC = DEVICEB_UUID_READCHARACTERISTIC;
        UUID_DESCRIPTOR = DEVICEB_UUID_DESCRIPTOR;
        UUID_NOTIFYCHARACTERISTIC = DEVICEB_UUID_NOTIFYCHARACTERISTIC;

    }

}
