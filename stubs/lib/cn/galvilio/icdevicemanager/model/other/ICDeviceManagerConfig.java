// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): settings for ICDeviceManager.initMgrWithConfig.
package cn.galvilio.icdevicemanager.model.other;

import android.content.Context;

public class ICDeviceManagerConfig {
    public Context context;
}
