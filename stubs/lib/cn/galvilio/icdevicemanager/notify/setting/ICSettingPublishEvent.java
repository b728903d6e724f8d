// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): setting commands a worker may receive.
package cn.galvilio.icdevicemanager.notify.setting;

public class ICSettingPublishEvent {
    public enum ICSettingPublishCode {
        ICSettingPublishCodeSetSkipMode
    }
}
