/*
 * Carries a machine code plus a list of per-part entries, each pairing a machine code and an
 * entity part code with an integer smart-adjust method. The accessors store and return the list
 * reference itself, and the list is null until it is set.
 */
package com.cylezo.blackadjust.bean;

import java.util.List;

public class SaveSmartModelBean {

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
     * Its simple name matches SendDeviceConfig.PartConfigsBean, which is a separate type, so code
     * that uses both must qualify them.
     */
    public static class PartConfigsBean {

        private String machineCode;
        private String machineEntityPartCode;
        /**
         * Defaults to 0 when it is never set.
         */
        private int smartAdjustMethod;

        public int getSmartAdjustMethod() {
            return smartAdjustMethod;
        }

        public void setSmartAdjustMethod(int smartAdjustMethod) {
            this.smartAdjustMethod = smartAdjustMethod;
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
    }
}
