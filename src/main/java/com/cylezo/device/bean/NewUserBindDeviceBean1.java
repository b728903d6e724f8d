/*
 * Response listing the user's bound devices, built on NewBaseBean with two levels of wrapping:
 * data, then data.content, the list of devices. Each ContentBean is a flat record holding the
 * device's identifiers (code, mac, wifiMac, sn, bluetoothName, accIndexId), its model number, the
 * family and room it belongs to, and its online status and IP. The classes carry no logic. Callers
 * go from data to content to each entry, and any level can be null when its key is missing.
 */
package com.cylezo.device.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 我绑定的设备列表，data.content 为设备。
 */
public class NewUserBindDeviceBean1 extends NewBaseBean {
    /**
     * Null when the key is absent; getData().getContent() would then throw NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Devices in the order received; nothing here sorts them or removes duplicates.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {
            /**
             * Held as received; this class does not normalise case or separators in code or mac.
             */
            private String code;
            private String mac;
            private String name;
            /**
             * familyId, id and roomId are primitives, so a missing key reads as 0, the same as a
             * real 0.
             */
            private int familyId;
            private int id;
            /**
             * Model number as a string, null when missing.
             */
            private String machineInfoNo;
            private int roomId;
            /**
             * roomName sits beside roomId, and nothing here keeps the two consistent.
             */
            private String roomName;
            /**
             * A raw integer status as sent; a missing key gives 0.
             */
            private int onlineStatus;
            /**
             * Stored as text, so the address is not parsed or checked here.
             */
            private String deviceIp;
            /**
             * sn and bluetoothName are plain strings, null when missing.
             */
            private String sn;
            private String bluetoothName;
            /**
             * A field of its own beside mac; neither value is derived from the other.
             */
            private String wifiMac;
            /**
             * A String, while the other ids in this record are ints.
             */
            private String accIndexId;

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

            public int getFamilyId() {
                return familyId;
            }

            public void setFamilyId(int familyId) {
                this.familyId = familyId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMachineInfoNo() {
                return machineInfoNo;
            }

            public void setMachineInfoNo(String machineInfoNo) {
                this.machineInfoNo = machineInfoNo;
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

            public String getWifiMac() {
                return wifiMac;
            }

            public void setWifiMac(String wifiMac) {
                this.wifiMac = wifiMac;
            }

            public String getAccIndexId() {
                return accIndexId;
            }

            public void setAccIndexId(String accIndexId) {
                this.accIndexId = accIndexId;
            }
        }
    }
}
