/*
 * Models a device-detail response. obj carries the device's id, name, code and program version,
 * plus a nested machine-info object whose only value is no.
 */
package com.cylezo.blackadjust.bean;

/**
 * 设备信息
 */
public class DeviceInfoBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * 0 until set, so an absent id reads as 0.
         */
        private int id;
        private String name;
        private String code;
        private String programVersion;
        /**
         * May be null when the response has no machine info, so check it before calling getNo.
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

        /**
         * The accessors for code are named getCodeX and setCodeX, so bean-style property lookup
         * sees a property called codeX, not code.
         */
        public String getCodeX() {
            return code;
        }

        public void setCodeX(String code) {
            this.code = code;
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
