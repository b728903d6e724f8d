// Stand-in for FastBle (com.clj.fastble, not served by any registry here): a scanned or addressed BLE device wrapping android.bluetooth.BluetoothDevice; Parcelable for intent extras.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    private final BluetoothDevice device;
    private final String advertisedName;

    /**
     * @param device         the platform device; may be null when no valid address was given
     * @param advertisedName the name from the scan record, used when the device has no cached name
     */
    public BleDevice(BluetoothDevice device, String advertisedName) {
        this.device = device;
        this.advertisedName = advertisedName;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        if (device != null) {
            try {
                String name = device.getName();
                if (name != null) {
                    return name;
                }
            } catch (SecurityException ignored) {
                // BLUETOOTH_CONNECT missing: fall back to the advertised name
            }
        }
        return advertisedName;
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    /** Two entries for the same address are the same device (scan lists de-duplicate with contains()). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BleDevice)) return false;
        String mac = getMac();
        return mac != null && mac.equals(((BleDevice) o).getMac());
    }

    @Override
    public int hashCode() {
        String mac = getMac();
        return mac == null ? 0 : mac.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeString(advertisedName);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            BluetoothDevice device = in.readParcelable(BluetoothDevice.class.getClassLoader());
            return new BleDevice(device, in.readString());
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    @Override
    public String toString() {
        return "BleDevice{name=" + getName() + ", mac=" + getMac() + "}";
    }
}
