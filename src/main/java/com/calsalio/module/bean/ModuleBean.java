/*
 * Carries the data for provisioning one device: ids, broadcast name, type values, app credentials,
 * MAC, bind code, command and the router and hotspot Wi-Fi entries. clone is shallow, so a copy
 * shares its WiFiBean objects, strings and transient references with the source. The four
 * transient fields are skipped by Java serialization and come back null.
 */
package com.calsalio.module.bean;

import com.calsalio.module.api.NetWorkApi;

import java.io.Serializable;

/**
 * 一次配网的设备描述：扫描时作为模板，扫描到的每个设备是它的一份拷贝（clone）。
 * 带着接口、界面对象的字段为 transient，Gson 转换时不带它们。
 */
public class ModuleBean<T> implements Serializable, Cloneable {
    /**
     * HeTDevRegisterApi sends this as a decimal string, together with devMacAddr and bindCode, in
     * the bind request.
     */
    private int productId;
    private int moduleId;
    private String radioCastName;
    private int devType;
    private int devSubType;
    private int hostType;
    private String appId;
    private String appSecret;
    private int brandId;
    private int bindType;
    private String devMacAddr;
    private String identify;
    private String bindCode;
    private String apPassword;
    private short command;
    private WiFiBean routerWiFi;
    private WiFiBean apWiFi;
    /**
     * Transient, so a deserialized bean holds null in args, module, netWorkApi and data.
     */
    private transient Object args;
    private transient Object module;
    private transient NetWorkApi netWorkApi;
    /**
     * Set only through the constructor; there is no setter.
     */
    private transient T data;

    public ModuleBean() {
    }

    /**
     * All other fields keep their defaults: numbers 0, references null.
     */
    public ModuleBean(T data) {
        this.data = data;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getRadioCastName() {
        return radioCastName;
    }

    public void setRadioCastName(String radioCastName) {
        this.radioCastName = radioCastName;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getDevSubType() {
        return devSubType;
    }

    public void setDevSubType(int devSubType) {
        this.devSubType = devSubType;
    }

    public int getHostType() {
        return hostType;
    }

    public void setHostType(int hostType) {
        this.hostType = hostType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getDevMacAddr() {
        return devMacAddr;
    }

    public void setDevMacAddr(String devMacAddr) {
        this.devMacAddr = devMacAddr;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }

    public String getApPassword() {
        return apPassword;
    }

    public short getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public WiFiBean getRouterWiFi() {
        return routerWiFi;
    }

    /**
     * Stores the reference itself, so later edits through setPassword on that WiFiBean are seen by
     * this bean and by every clone sharing it.
     */
    public void setRouterWiFi(WiFiBean routerWiFi) {
        this.routerWiFi = routerWiFi;
    }

    public WiFiBean getApWiFi() {
        return apWiFi;
    }

    public void setApWiFi(WiFiBean apWiFi) {
        this.apWiFi = apWiFi;
    }

    public void setArgs(Object args) {
        this.args = args;
    }

    public Object getModule() {
        return module;
    }

    public void setModule(Object module) {
        this.module = module;
    }

    public void setNetWorkApi(NetWorkApi netWorkApi) {
        this.netWorkApi = netWorkApi;
    }

    public T getData() {
        return data;
    }

    @Override
    public ModuleBean clone() {
        try {
            // Object.clone copies each field value; the exception cannot occur because this class
            // implements Cloneable.
            return (ModuleBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Prints only ids, broadcast name, type values, MAC, identify and command; appId,
        // appSecret, bindCode, apPassword and both Wi-Fi entries are left out.
        return "ModuleBean{productId=" + productId + ", moduleId=" + moduleId + ", radioCastName='" + radioCastName
                + "', devType=" + devType + ", devSubType=" + devSubType + ", devMacAddr='" + devMacAddr
                + "', identify='" + identify + "', command=" + command + '}';
    }
}
