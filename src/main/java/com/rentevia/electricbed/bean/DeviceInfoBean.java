/*
 * Data holder for a device's details. ObjBean carries the id, name, Wi-Fi MAC and program version,
 * plus two nested objects with a machine number and a Wi-Fi name. Reading a nested value means
 * going through obj and then machineInfo or config, and each level is null until set.
 */
package com.rentevia.electricbed.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 设备详情（GET elf/V2.0/device/{idOrCode}）。
 */
public class DeviceInfoBean extends BaseBean {
    /**
     * Null until set; check it before calling getObj().getMachineInfo() or getObj().getConfig().
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * 0 when unset, since it is a primitive int.
         */
        private int id;
        private String name;
        private String wifiMac;
        private String programVersion;
        /**
         * Null when unset, so getMachineInfo().getNo() needs a null check first.
         */
        private MachineInfoBean machineInfo;
        private ConfigBean config;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWifiMac() {
            return wifiMac;
        }

        public void setWifiMac(String wifiMac) {
            this.wifiMac = wifiMac;
        }

        public String getProgramVersion() {
            return programVersion;
        }

        public void setProgramVersion(String programVersion) {
            this.programVersion = programVersion;
        }

        public MachineInfoBean getMachineInfo() {
            return machineInfo;
        }

        public void setMachineInfo(MachineInfoBean machineInfo) {
            this.machineInfo = machineInfo;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        /**
         * Holds one string, no, which is null when unset.
         */
        public static class MachineInfoBean {
            private String no;

            public String getNo() {
                return no;
            }

            public void setNo(String no) {
                this.no = no;
            }

        }

        /**
         * Holds only wifiName, which is kept apart from the wifiMac on ObjBean.
         */
        public static class ConfigBean {
            private String wifiName;

            public String getWifiName() {
                return wifiName;
            }

            public void setWifiName(String wifiName) {
                this.wifiName = wifiName;
            }

        }

    }

}
