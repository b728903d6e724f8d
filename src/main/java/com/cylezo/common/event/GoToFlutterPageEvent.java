/*
 * Carries what is needed to open a page by name: a jump type that defaults to "DEVICE", device
 * details and an optional parameter map. The first three constructors fill device fields and leave
 * the map null. The fourth sets the jump type, the page and the map. getParameter adds stored
 * preference values to that map before returning it.
 */
package com.cylezo.common.event;

import com.cylezo.common.net.NetManager;
import com.cylezo.rentevia_common.ktx.SpKt;

import java.util.Map;

public class GoToFlutterPageEvent {
    String jumpType = "DEVICE";
    String deviceMac;
    String pageName;
    String deviceName = "";
    String deviceIdOrMachineCode = ""; //设备id或者设备机器码
    String deviceType = "";
    String machineInfoNo = "";
    boolean isGroup; //是否是分组设备
    /**
     * Assigned only by the four-argument constructor or by setParameter.
     */
    Map<String, Object> parameter; //传递参数

    public GoToFlutterPageEvent(String deviceMac, String pageName) {
        this.deviceMac = deviceMac;
        this.pageName = pageName;
    }

    public GoToFlutterPageEvent(String deviceMac, String pageName, String deviceIdOrMachineCode) {
        this.deviceMac = deviceMac;
        this.pageName = pageName;
        this.deviceIdOrMachineCode = deviceIdOrMachineCode;
    }

    public GoToFlutterPageEvent(String deviceMac, String pageName, String deviceIdOrMachineCode, String machineInfoNo, String deviceName) {
        this.deviceMac = deviceMac;
        this.pageName = pageName;
        this.deviceIdOrMachineCode = deviceIdOrMachineCode;
        this.machineInfoNo = machineInfoNo;
        this.deviceName = deviceName;
    }

    public GoToFlutterPageEvent(String jumpType, String pageName, Map<String, Object> parameter) {
        this.jumpType = jumpType;
        this.parameter = parameter;
        this.pageName = pageName;
    }

    /**
     * Writes four entries into the held map on each call, replacing earlier values under those
     * keys, and returns that same map. token and customIp are stored strings. familyId is the
     * stored int turned to text, so a stored 7 gives "7". serviceType is NetManager.SERVICE_TYPE
     * turned to text the same way.
     */
    public Map<String, Object> getParameter() {
        parameter.put("token", SpKt.getStringBySp("TOKEN"));
        parameter.put("familyId",""+SpKt.getIntBySp("FAMILY_ID"));
        parameter.put("serviceType",""+ NetManager.SERVICE_TYPE);
        parameter.put("customIp", SpKt.getStringBySp("custom_ip"));
        return parameter;
    }

    public void setParameter(Map<String, Object> parameter) {
        this.parameter = parameter;
    }

    /**
     * Set only through setGroup. Every constructor leaves it false.
     */
    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMachineInfoNo() {
        return machineInfoNo;
    }

    public void setMachineInfoNo(String machineInfoNo) {
        this.machineInfoNo = machineInfoNo;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getDeviceIdOrMachineCode() {
        return deviceIdOrMachineCode;
    }

    public void setDeviceIdOrMachineCode(String deviceIdOrMachineCode) {
        this.deviceIdOrMachineCode = deviceIdOrMachineCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Unlike the other setters, it returns this, so it can be chained after a constructor.
     */
    public GoToFlutterPageEvent setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

}
