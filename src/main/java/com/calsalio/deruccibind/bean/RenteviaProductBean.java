/*
 * Carries one product's ids and display strings together with a Wi-Fi bean, an untyped object and
 * a typed payload of type T, and can copy itself through clone. Every accessor just reads or
 * overwrites one field, and none checks or derives values.
 */
package com.calsalio.deruccibind.bean;

import java.io.Serializable;

/**
 * Serializing an instance succeeds only if the values held in wiFiBean, object and data are
 * themselves serializable or null; otherwise writing it throws NotSerializableException.
 */
public class RenteviaProductBean<T> implements Serializable,Cloneable {


    /**
     * The int ids default to 0 and the String fields to null until set.
     */
    private int bindType;
    private int productId;
    private int deviceTypeId;
    private int deviceSubtypeId;
    private int moduleId;
    private String radioCastName;
    private String productIcon;
    private String productName;
    private RenteviaWifiBean wiFiBean;
    /**
     * There are two payload slots: object holds anything as Object, while data is typed by T, and
     * each has its own accessors.
     */
    private Object object;
    private T data;
    private String deviceMacAddr;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public int getDeviceSubtypeId() {
        return deviceSubtypeId;
    }

    public void setDeviceSubtypeId(int deviceSubtypeId) {
        this.deviceSubtypeId = deviceSubtypeId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getRadioCastName() {
        return radioCastName;
    }

    public void setRadioCastName(String radioCastName) {
        this.radioCastName = radioCastName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public RenteviaWifiBean getWiFiBean() {
        return wiFiBean;
    }

    public void setWiFiBean(RenteviaWifiBean wiFiBean) {
        this.wiFiBean = wiFiBean;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getDeviceMacAddr() {
        return deviceMacAddr;
    }

    public void setDeviceMacAddr(String deviceMacAddr) {
        this.deviceMacAddr = deviceMacAddr;
    }

    /**
     * Makes a shallow copy through Object.clone. The ints are copied and the Strings shared, and
     * Strings cannot change, but wiFiBean, object and data point to the same instances as in the
     * original. A change made to one of those through the copy shows in the original too. The raw
     * return type leaves T unchecked for callers.
     */
    @Override
    public RenteviaProductBean clone() {
        // The class implements Cloneable, so super.clone does not throw here; this null is
        // returned only if the catch runs.
        RenteviaProductBean newDevice = null;
        try {
            newDevice = (RenteviaProductBean) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newDevice;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
