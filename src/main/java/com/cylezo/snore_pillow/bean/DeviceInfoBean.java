/*
 * Holds a device record in two nested levels: obj carries id, name, mac and machineInfo, and
 * machineInfo carries no. Every field stays null, or 0 for id, until its setter is called.
 */
package com.cylezo.snore_pillow.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 设备信息（GET elf/V2.0/device/{idOrCode}）
 */
public class DeviceInfoBean extends BaseBean {
    /**
     * Null until set, so callers that read getObj() must check it before going deeper.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int id;
        private String name;
        private String mac;
        /**
         * This is a nested object and not a flat field, so getMachineInfo() can be null even when
         * obj is present.
         */
        private MachineInfoBean machineInfo;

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

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public MachineInfoBean getMachineInfo() {
            return machineInfo;
        }

        public void setMachineInfo(MachineInfoBean machineInfo) {
            this.machineInfo = machineInfo;
        }
    }

    public static class MachineInfoBean {
        private String no;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }
    }
}
