/*
 * Holds a response whose obj list has one entry per machine, each with a machine code, an info
 * number, an entity id and a nested config with a WiFi name and a name. The accessors only store
 * and return values with no checks, so unset String and List fields stay null and ints stay 0.
 */
package com.cylezo.configdevice.bean;

import com.cylezo.common.bean.BaseBean;

import java.util.List;

public class DeviceConfig extends BaseBean {

    /**
     * Null until set, never an empty list by default, so callers must check before iterating.
     */
    private List<ObjBean> obj;


    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Static, so it can be created without an outer DeviceConfig instance.
     */
    public static class ObjBean {


        private String machineCode;
        private String machineInfoNo;
        private ConfigBean config;
        /**
         * An unset id reads as 0, while the String fields read as null.
         */
        private int machineEntityId;


        public String getMachineCode() {
            return machineCode;
        }

        public void setMachineCode(String machineCode) {
            this.machineCode = machineCode;
        }

        public String getMachineInfoNo() {
            return machineInfoNo;
        }

        public void setMachineInfoNo(String machineInfoNo) {
            this.machineInfoNo = machineInfoNo;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public int getMachineEntityId() {
            return machineEntityId;
        }

        public void setMachineEntityId(int machineEntityId) {
            this.machineEntityId = machineEntityId;
        }

        /**
         * Nested one level deeper; getConfig returns null when the entry has no config.
         */
        public static class ConfigBean {

            private String wifiName;
            private String name;

            public String getWifiName() {
                return wifiName;
            }

            public void setWifiName(String wifiName) {
                this.wifiName = wifiName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
