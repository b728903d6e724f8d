/*
 * Looks up devices in the live device map held by CoreLib's device library, and passes newly
 * scanned maps on to registered listeners. Each query reads that map afresh through devices(), so
 * results follow its current contents. updateList only forwards the map it is given and stores
 * nothing. Keys containing "@" are skipped when matching main devices by a MAC fragment.
 */
package com.talveren.greeplus.sdk.util;

import com.talveren.greeplus.sdk.Interface.OnDeviceUpdateListener;
import com.talveren.greeplus.sdk.bean.DeviceBean;
import com.talveren.greeplus.sdk.corelib.CoreLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 对局域网设备表（CoreLib 的设备管理器）的查询，以及扫描结果的分发
 */
public class DeviceManagerUtil {
    private static DeviceManagerUtil instance;
    /**
     * Copy-on-write, so a listener added while updateList is looping does not break the loop.
     */
    private final List<OnDeviceUpdateListener> updateListeners = new CopyOnWriteArrayList<>();

    public static synchronized DeviceManagerUtil getInstance() {
        if (instance == null) {
            instance = new DeviceManagerUtil();
        }
        return instance;
    }

    private ConcurrentHashMap<String, DeviceBean> devices() {
        return CoreLib.getInstance().getDeviceLibInstance().getAllDeviceList();
    }

    public void addUpdateListener(OnDeviceUpdateListener listener) {
        updateListeners.add(listener);
    }

    /**
     * 扫描得到新的设备表，转给各监听
     */
    public void updateList(ConcurrentHashMap<String, DeviceBean> list) {
        for (OnDeviceUpdateListener listener : updateListeners) {
            listener.onUpdate(list);
        }
    }

    public DeviceBean getDeviceByMac(String mac) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        return mac == null ? null : devices().get(mac);
    }

    /**
     * mac 中含有给定片段的第一台主设备
     */
    public DeviceBean getDeviceByLikeMac(String mac) {
        // The map's iteration order is unspecified, so if several main devices contain the
        // fragment, which one is returned can vary. For example, fragment "3344" matches a MAC
        // "AABB33445566". The fragment must be non-null.
        for (Map.Entry<String, DeviceBean> entry : devices().entrySet()) {
            DeviceBean device = entry.getValue();
            if (!entry.getKey().contains("@") && device.getMac() != null && device.getMac().contains(mac)) {
                return device;
            }
        }
        return null;
    }

    /**
     * 找到了该设备并已拿到设备私钥（绑定成功）
     */
    public boolean detectDevice(String mac) {
        DeviceBean device = getDeviceByLikeMac(mac);
        return device != null && !StringUtil.isEmpty(device.getPrivateKey());
    }

    public void setDeviceOffline(String mac) {
        DeviceBean device = getDeviceByMac(mac);
        if (device != null) {
            device.setDeviceState(-1);
        }
    }

    public List<DeviceBean> getSubDeviceList(String mac) {
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean device : devices().values()) {
            // A null mac matches nothing and yields an empty list; each call builds a new list.
            if (mac != null && mac.equals(device.getMainMac())) {
                list.add(device);
            }
        }
        return list;
    }
}
