package com.cylezo.rentevia_common.bean;

import com.cylezo.rentevia_common.base.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭下绑定的设备：{"code":"OK","obj":{"content":[...]}}
 */
public class BindDeviceBean extends BaseBean {

    private Obj obj;

    public Obj getObj() {
        return obj;
    }

    public void setObj(Obj obj) {
        this.obj = obj;
    }

    public static class Obj implements Serializable {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }
    }

    /**
     * 一台设备
     */
    public static class Content implements Serializable {
        private int id;
        private String code;
        private String mac;
        private String name;
        private String machineInfoNo;
        private int familyId;
        private int roomId;
        private String roomName;
        private int onlineStatus;
        private String deviceIp;
        private String sn;
        private String bluetoothName;
        private String photo;
        private int switchBtnFlag;
        private int detailPageFlag;
        private Config config;
        private String wifiMac;
        private Object accIndexId;

        /** The gateway's Wi-Fi MAC. */
        public String getWifiMac() {
            return wifiMac;
        }

        /** The remote set up for an AC companion, or null when none is. */
        public Object getAccIndexId() {
            return accIndexId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMachineInfoNo() {
            return machineInfoNo;
        }

        public void setMachineInfoNo(String machineInfoNo) {
            this.machineInfoNo = machineInfoNo;
        }

        public int getFamilyId() {
            return familyId;
        }

        public void setFamilyId(int familyId) {
            this.familyId = familyId;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public String getDeviceIp() {
            return deviceIp;
        }

        public void setDeviceIp(String deviceIp) {
            this.deviceIp = deviceIp;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getBluetoothName() {
            return bluetoothName;
        }

        public void setBluetoothName(String bluetoothName) {
            this.bluetoothName = bluetoothName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getSwitchBtnFlag() {
            return switchBtnFlag;
        }

        public void setSwitchBtnFlag(int switchBtnFlag) {
            this.switchBtnFlag = switchBtnFlag;
        }

        public int getDetailPageFlag() {
            return detailPageFlag;
        }

        public void setDetailPageFlag(int detailPageFlag) {
            this.detailPageFlag = detailPageFlag;
        }

        public Config getConfig() {
            return config;
        }

        public void setConfig(Config config) {
            this.config = config;
        }
    }

    /**
     * 设备状态：switch 开关 "0"/"1"，warning 报警 "1"
     */
    public static class Config implements Serializable {
        @SerializedName("switch")
        private String switchX;
        private String warning;

        public String getSwitch() {
            return switchX;
        }

        public void setSwitch(String switchX) {
            this.switchX = switchX;
        }

        public String getWarning() {
            return warning;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }
    }
}
