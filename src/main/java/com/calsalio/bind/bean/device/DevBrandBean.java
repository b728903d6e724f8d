/*
 * Serializable holder pairing a brand's numeric id with its name.
 */
package com.calsalio.bind.bean.device;

import java.io.Serializable;

/**
 * 设备品牌。
 */
public class DevBrandBean implements Serializable {
    private int brandId;
    private String brandName;
}
