package com.calsalio.module.impl;

import com.calsalio.module.base.BaseModule;

/**
 * 蓝牙模组基类：打开蓝牙的结果由 ShadowBleActivity 经 onBlePermissionResult 送回。
 */
public abstract class BleModuleConfigFactory extends BaseModule {

    /**
     * @param code 0 蓝牙可用；12 不支持蓝牙；14 蓝牙未打开；15 用户拒绝
     */
    public abstract void onBlePermissionResult(int code, String msg);
}
