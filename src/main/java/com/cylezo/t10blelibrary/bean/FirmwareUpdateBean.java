/*
 * Holds a machine's firmware-update report: the machine code and info number plus a nested
 * StateBean with the result flag, the current Bluetooth and MCU versions and the update type. The
 * flags and versions are stored as plain strings exactly as given, with no parsing or checks.
 */
package com.cylezo.t10blelibrary.bean;

public class FirmwareUpdateBean {

    private String machineCode;
    /**
     * Null until setState is called, so a caller reading getState().getRes() must check it first.
     */
    private StateBean state;
    private String machineInfoNo;

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    public String getMachineInfoNo() {
        return machineInfoNo;
    }

    public void setMachineInfoNo(String machineInfoNo) {
        this.machineInfoNo = machineInfoNo;
    }

    public static class StateBean {
        /**
         * res用来判断是否需要升级  f代表需要升级 s代表不需要（直接升级成功）
         * bleNowVersion  蓝牙当前版本
         * mcuNowVersion mcu当前版本
         * type O代表当前没有进行升级 S代表升级成功，E代表升级失败
         */

        private String res;
        private String bleNowVersion;
        private String mcuNowVersion;
        private String type;

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public String getBleNowVersion() {
            return bleNowVersion;
        }

        public void setBleNowVersion(String bleNowVersion) {
            this.bleNowVersion = bleNowVersion;
        }

        public String getMcuNowVersion() {
            return mcuNowVersion;
        }

        public void setMcuNowVersion(String mcuNowVersion) {
            this.mcuNowVersion = mcuNowVersion;
        }

        public String getType() {
            return type;
        }

        /**
         * Because these are Strings, testing type against the letters listed above needs equals
         * rather than ==. The setter accepts any value, including null.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
