/*
 * Passes each batch of scan results to DeviceManagerUtil.updateList, so the device list there
 * follows the scan; token failures are ignored.
 */
package com.talveren.greeplus.sdk;

import com.talveren.greeplus.sdk.Interface.OnScanDeviceListener;
import com.talveren.greeplus.sdk.bean.DeviceBean;
import com.talveren.greeplus.sdk.util.DeviceManagerUtil;

import java.util.concurrent.ConcurrentHashMap;

final class ScanResultListener implements OnScanDeviceListener {
    ScanResultListener(ScanStarter scanStarter) {
    }

    @Override
    public final void OnScanDevice(
            ConcurrentHashMap<String, DeviceBean> deviceBeans) {
        DeviceManagerUtil.getInstance().updateList(deviceBeans);
    }

    @Override
    public final void OnTokenFailed() {

    }
}
