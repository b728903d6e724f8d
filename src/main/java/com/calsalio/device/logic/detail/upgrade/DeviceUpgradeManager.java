/*
 * Process-wide registry from module id to upgrade strategy; every access holds the instance lock.
 */
package com.calsalio.device.logic.detail.upgrade;

import java.util.HashMap;
import java.util.Map;

/**
 * 各模组（按 moduleId）的固件升级方式。
 */
public class DeviceUpgradeManager {
    private static DeviceUpgradeManager instance;
    private final Map<Integer, BaseDeviceUpgrade> modules = new HashMap<>();

    public static synchronized DeviceUpgradeManager getInstance() {
        if (instance == null) {
            instance = new DeviceUpgradeManager();
        }
        return instance;
    }

    /**
     * A null upgrade is ignored; registering an id again replaces the earlier strategy.
     */
    public synchronized void register(int moduleId, BaseDeviceUpgrade upgrade) {
        if (upgrade != null) {
            modules.put(moduleId, upgrade);
        }
    }

    public synchronized boolean isModuleExist(int moduleId) {
        return modules.containsKey(moduleId);
    }

    /**
     * Returns null for an id that was never registered, which DeviceDetailPresent turns into an
     * exception.
     */
    public synchronized BaseDeviceUpgrade getModule(int moduleId) {
        return modules.get(moduleId);
    }
}
