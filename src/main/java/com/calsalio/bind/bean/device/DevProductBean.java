/*
 * Serializable holder for one bindable product: id, name, icon, type and subtype ids, module id,
 * bind type and broadcast name.
 */
package com.calsalio.bind.bean.device;

import java.io.Serializable;

/**
 * 可绑定的产品及其配网参数。
 */
public class DevProductBean implements Serializable {
    private int productId;
    private String productName;
    private String productIcon;
    private int deviceTypeId;
    private int deviceSubtypeId;
    private int moduleId;
    private int bindType;
    private String radioCastName;
}
