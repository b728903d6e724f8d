/*
 * Carries a machine code and a list of per-part configuration entries; each entry holds a mode
 * number, machine and entity part codes, and a list of Integer settings. The getters hand back the
 * stored list references, which are null until set.
 */
package com.cylezo.blackadjust.bean;

import java.util.List;

public class SendDeviceConfig {

    private String machineCode;
    private List<PartConfigsBean> partConfigs;

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public List<PartConfigsBean> getPartConfigs() {
        return partConfigs;
    }

    public void setPartConfigs(List<PartConfigsBean> partConfigs) {
        this.partConfigs = partConfigs;
    }

    /**
     * Same simple name as SaveSmartModelBean.PartConfigsBean, but a different type: it has
     * configMode and a config list in place of smartAdjustMethod.
     */
    public static class PartConfigsBean {

        /**
         * Defaults to 0 until it is set.
         */
        private int configMode;
        private String machineCode;
        private String machineEntityPartCode;
        private List<Integer> config;

        public int getConfigMode() {
            return configMode;
        }

        public void setConfigMode(int configMode) {
            this.configMode = configMode;
        }

        public String getMachineCode() {
            return machineCode;
        }

        public void setMachineCode(String machineCode) {
            this.machineCode = machineCode;
        }

        public String getMachineEntityPartCode() {
            return machineEntityPartCode;
        }

        public void setMachineEntityPartCode(String machineEntityPartCode) {
            this.machineEntityPartCode = machineEntityPartCode;
        }

        public List<Integer> getConfig() {
            return config;
        }

        public void setConfig(List<Integer> config) {
            this.config = config;
        }
    }
}
