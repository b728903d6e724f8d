/*
 * Mutable record of one LAN device, filled and updated in place by DeviceManager from scan, bind,
 * sub-list and status replies. The same instance stays in the shared device map, so every setter
 * changes what each holder of that map sees.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 局域网内的一台设备（主设备或子设备，子设备在设备表中的键为 子mac@主mac）。
 * deviceState：-1 离线，2 局域网在线，3 远程在线
 */
public class DeviceBean {
    /**
     * For a main device this is set to its mac; a sub device copies its parent's cid. ReceiveData
     * uses the incoming cid as a map key.
     */
    private String cid;
    private String mac;
    /**
     * This is empty for main devices and holds the parent's mac for sub devices. It is used to
     * count and re-address sub devices.
     */
    private String mainMac;
    /**
     * LAN address taken from the source of the scan reply. Sub devices copy their parent's
     * address, and it is refreshed whenever the parent is scanned again.
     */
    private String IP;
    /**
     * For main devices this is always DeviceManager.devicePort, not the packet's source port.
     */
    private int port;
    /**
     * When it is non-null, status polls are also sent over TCP, and SendDataToDeviceSync switches
     * to it after 2 unanswered LAN polls.
     */
    private String remoteIP;
    private int remotePort;
    /**
     * This is null until a bind reply stores it; while it is null, polling sends a bind query
     * instead of a status query. Sub devices copy the parent's key.
     */
    private String privateKey;
    /**
     * Normalised before it is stored: scanned ids starting with 90 become 9000, and sub-device ids
     * in the 60 family become 6000.
     */
    private String mid;
    private String model;
    private int deviceLock;
    private String brand;
    private String catalog;
    private String vender;
    /**
     * A positive count means the device has sub devices, which triggers sub-list queries after
     * binding and address refreshes after a rescan.
     */
    private int subCnt;
    private boolean isSubDev;
    /**
     * Reset to false on every status reply, and set to true only when the reply's MasSub column
     * equals 1.0.
     */
    private boolean masSub;
    /**
     * Either the 13 characters decoded from the scan's bc text, or a 13-zero fallback.
     */
    private String barCode;
    private String deviceName;
    /**
     * A JSON object with a cols array. Devices without it are skipped by polling, and its cols are
     * used to pad the status values.
     */
    private String statusJsonParameter;
    /**
     * JSON array of the latest status values, padded so that they line up with the requested cols.
     */
    private String statusJsonForH5;
    private int deviceState;
    /**
     * Only devices with this flag set are polled by queryDeviceStatues or collected by
     * queryLongList.
     */
    private boolean addHome;
    // 连续未收到状态回包的次数（局域网 / 远程）
    public int queryUdpCount;
    /**
     * Both counters rise by 1 per poll, up to 6, and are reset by replies. When both are 6, the
     * device is marked -1.
     */
    public int queryTcpCount;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMainMac() {
        return mainMac;
    }

    public void setMainMac(String mainMac) {
        this.mainMac = mainMac;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public void setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getDeviceLock() {
        return deviceLock;
    }

    public void setDeviceLock(int deviceLock) {
        this.deviceLock = deviceLock;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getVender() {
        return vender;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public int getSubCnt() {
        return subCnt;
    }

    public void setSubCnt(int subCnt) {
        this.subCnt = subCnt;
    }

    public boolean getIsSubDev() {
        return isSubDev;
    }

    public void setIsSubDev(boolean isSubDev) {
        this.isSubDev = isSubDev;
    }

    public boolean isMasSub() {
        return masSub;
    }

    public void setMasSub(boolean masSub) {
        this.masSub = masSub;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getStatusJsonParameter() {
        return statusJsonParameter;
    }

    public void setStatusJsonParameter(String statusJsonParameter) {
        this.statusJsonParameter = statusJsonParameter;
    }

    public String getStatusJsonForH5() {
        return statusJsonForH5;
    }

    public void setStatusJsonForH5(String statusJsonForH5) {
        this.statusJsonForH5 = statusJsonForH5;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public boolean isAddHome() {
        return addHome;
    }

    public void setAddHome(boolean addHome) {
        this.addHome = addHome;
    }
}
