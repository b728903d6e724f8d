/*
 * Serializable holder pairing a device type id with its name.
 */
package com.calsalio.bind.bean.device;

import java.io.Serializable;

/**
 * 设备大类。
 */
public class DevTypeIdBean implements Serializable {
    private int deviceTypeId;
    private String deviceTypeName;
}
