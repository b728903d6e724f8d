// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): characteristic property bits (Android's values).
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import android.bluetooth.BluetoothGattCharacteristic;

public class ICBleUBaseModel {
    public enum ICBleCharacteristicProperty {
        ICBleCharacteristicPropertyWriteWithoutResponse(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);

        private final int value;

        ICBleCharacteristicProperty(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
