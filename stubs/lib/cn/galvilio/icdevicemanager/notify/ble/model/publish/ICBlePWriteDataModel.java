// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): how a worker writes to a characteristic.
package cn.galvilio.icdevicemanager.notify.ble.model.publish;

public class ICBlePWriteDataModel {
    public enum ICBlePWriteDataType {
        ICBlePWriteDataTypeWriteWithResponse
    }
}
