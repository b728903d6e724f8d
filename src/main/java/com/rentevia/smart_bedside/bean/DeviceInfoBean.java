/*
 * Response of the bedside-screen device detail request. obj carries the device's id, name, Wi-Fi
 * MAC and program version, plus two nested objects: config with a wifiName and machineInfo with a
 * no string.
 */
package com.rentevia.smart_bedside.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 床头屏设备详情（GET elf/V2.0/device/{idOrCode}）
 */
public class DeviceInfoBean extends BaseBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int id;
        private String name;
        private String wifiMac;
        private String programVersion;
        /**
         * config and machineInfo have no defaults. getConfig().getWifiName() or
         * getMachineInfo().getNo() therefore throws NullPointerException when the object is
         * missing.
         */
        private ConfigBean config;
        private MachineInfoBean machineInfo;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getWifiMac() {
            return wifiMac;
        }

        public String getProgramVersion() {
            return programVersion;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public MachineInfoBean getMachineInfo() {
            return machineInfo;
        }

        public static class ConfigBean {
            private String wifiName;

            public String getWifiName() {
                return wifiName;
            }
        }

        public static class MachineInfoBean {
            private String no;

            public String getNo() {
                return no;
            }
        }
    }
}
