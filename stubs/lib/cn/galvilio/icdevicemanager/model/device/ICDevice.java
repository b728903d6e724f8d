// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): a device, named by its Bluetooth MAC address.
package cn.galvilio.icdevicemanager.model.device;

public class ICDevice {
    public String macAddr;

    public String getMacAddr() {
        return macAddr;
    }
}
