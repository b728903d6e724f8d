/*
 * Refreshes the status of a single device by mac through DeviceManager.sendStatusQuery.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.bean.DeviceBean;

final class DeviceUpdateTask implements Runnable {
    private DeviceManager manager;
    private String mac;

    DeviceUpdateTask(DeviceManager manager, String mac) {
        this.manager = manager;
        this.mac = mac;
    }

    @Override
    public final void run() {
        // The bean is read at run time, so a mac that has already left deviceMap does nothing.
        DeviceBean bean = manager.deviceMap.get(mac);
        if (bean != null) {
            manager.sendStatusQuery(bean);
        }
    }
}
