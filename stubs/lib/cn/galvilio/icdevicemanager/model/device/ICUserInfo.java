// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): the user a reading belongs to (no member is read).
package cn.galvilio.icdevicemanager.model.device;

public class ICUserInfo {
}
