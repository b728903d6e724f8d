/*
 * Lazily created process-wide instance holding one RxManage. getInstance is synchronized so
 * concurrent first calls create only one instance.
 */
package com.calsalio.bluetoothbase.utils.permission;

import com.calsalio.basic.base.RxManage;

/**
 * 蓝牙、定位权限检查的结果经 mRxManage 发出："bluetooth_ready"、"bluetooth_deny"、"defy_open_gps"。
 */
public class PermissionCheck {
    private static PermissionCheck instance;
    /**
     * Public and non-final, so callers can reach or replace it directly as well as through
     * getRxManage.
     */
    public RxManage mRxManage = new RxManage();

    public static synchronized PermissionCheck getInstance() {
        if (instance == null) {
            instance = new PermissionCheck();
        }
        return instance;
    }

    public RxManage getRxManage() {
        return mRxManage;
    }
}
