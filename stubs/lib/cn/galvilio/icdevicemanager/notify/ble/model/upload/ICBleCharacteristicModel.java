// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): a GATT characteristic: its UUID and Android property bits.
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

public class ICBleCharacteristicModel {
    public String characteristic;
    public int property;

    public ICBleCharacteristicModel(String characteristic, int property) {
        this.characteristic = characteristic;
        this.property = property;
    }
}
