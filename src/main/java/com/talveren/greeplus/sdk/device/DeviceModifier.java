/*
 * Sends a device alias change to the server through ApiRequestManager and passes the result to an
 * OnModDevListener by way of ModDevListenerAdapter.
 */
package com.talveren.greeplus.sdk.device;

import com.talveren.greeplus.sdk.Interface.OnModDevListener;
import com.talveren.greeplus.sdk.bean.UserInfoBean;
import com.talveren.greeplus.sdk.http.ApiRequestManager;

/**
 * 修改设备信息
 */
public class DeviceModifier {

    private static DeviceModifier instance;

    public DeviceModifier() {
    }

    /**
     * A lazy singleton, although modDevice is static and needs no instance.
     */
    public static DeviceModifier getInstance() {
        if (instance == null) {
            synchronized (DeviceModifier.class) {
                if (instance == null) {
                    instance = new DeviceModifier();
                }
            }
        }
        return instance;
    }

    /**
     * 修改过的机器进行服务端同步
     *
     * @param userInfo  用户信息
     * @param mac       设备mac地址
     * @param deviceTag 设备别名
     */
    public static void modDevice(UserInfoBean userInfo, String mac, String deviceTag, OnModDevListener listener) {
        // userInfo is dereferenced for its token and user id, so it must not be null. Note that
        // the alias is passed before the mac.
        ApiRequestManager.getInstance().modDeviceRequest(userInfo.getGreeToken(), userInfo.getUserId(), deviceTag, mac,
                new ModDevListenerAdapter(listener));
    }
}
