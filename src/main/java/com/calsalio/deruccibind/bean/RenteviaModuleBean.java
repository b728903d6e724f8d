/*
 * Serializable record of a device found by a scan; the scan fields are read through getters, while
 * the generic data slot can be replaced after creation.
 */
package com.calsalio.deruccibind.bean;

import java.io.Serializable;

/**
 * 扫描到的待绑定设备（由模组的扫描结果转换而来），data 为发起扫描的产品信息。
 */
public class RenteviaModuleBean<T> implements Serializable {
    private int productId;
    private int moduleId;
    private String devMacAddr;
    private String identify;
    private String radioCastName;
    private int devType;
    private int devSubType;
    /**
     * Because the bean is Serializable, serializing it needs a serializable T here, or writing the
     * object throws.
     */
    private T data;

    public int getProductId() {
        return productId;
    }

    public String getDevMacAddr() {
        return devMacAddr;
    }

    public String getIdentify() {
        return identify;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // radioCastName, devType, devSubType and data are left out of the text.
        return "RenteviaModuleBean{productId=" + productId + ", moduleId=" + moduleId + ", devMacAddr='" + devMacAddr
                + "', identify='" + identify + "'}";
    }
}
