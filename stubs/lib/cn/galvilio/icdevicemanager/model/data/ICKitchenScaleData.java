// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): a reading type the app's delegate receives (no member is read).
package cn.galvilio.icdevicemanager.model.data;

public class ICKitchenScaleData {
}
