package com.talveren.greeplus.sdk;

import com.talveren.greeplus.sdk.Interface.OnDeviceUpdateListener;
import com.talveren.greeplus.sdk.bean.DeviceBean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * onUpdate does nothing; startUpdate registers one of these once.
 */
final class NoOpDeviceUpdateListener implements OnDeviceUpdateListener {
    NoOpDeviceUpdateListener() {
    }

    @Override
    public final void onUpdate(ConcurrentHashMap<String, DeviceBean> list) {

    }
}
