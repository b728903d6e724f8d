/*
 * Request body for uploading pressure data: one machineCode plus a list of per-part entries, each
 * naming its part and carrying a list of integer voltages.
 */
package com.cylezo.t11.bean.net.req;

import java.util.List;

/**
 * 说明：
 * 上传t11压力数据类
 */
public class SetPressureBean {
    /**
     * machineCode : T1105033560564
     * partConfigs : [{"machineCode":"T1105033560564","machineEntityPartCode":"head","voltages":[22,20,18,16,14,12,10,16,14,12,10,12,10,29,26,24,22,18,16,14,12]}]
     */

    private String machineCode;
    /**
     * Null until set; each entry holds its own machineCode, which matches the outer one in the
     * sample.
     */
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
     * Static nested class, built without an outer SetPressureBean.
     */
    public static class PartConfigsBean {
        /**
         * machineCode : T1105033560564
         * machineEntityPartCode : head
         * voltages : [22,20,18,16,14,12,10,16,14,12,10,12,10,29,26,24,22,18,16,14,12]
         */

        private String machineCode;
        private String machineEntityPartCode;
        /**
         * Integer readings in list order; the sample has 21 values, but nothing here fixes the
         * count or range.
         */
        private List<Integer> voltages;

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

        /**
         * Returns the stored list itself, so edits through it change this bean.
         */
        public List<Integer> getVoltages() {
            return voltages;
        }

        public void setVoltages(List<Integer> voltages) {
            this.voltages = voltages;
        }
    }
}
