/*
 * Request body pairing one machineCode with a list of per-part settings. Each PartConfigsBean
 * repeats a machineCode, names a part through machineEntityPartCode, and carries two flags, two
 * optional numbers and an integer list. The outer object and each entry are filled through setters
 * and read back through getters, with no logic of their own.
 */
package com.cylezo.t11.bean;

import java.util.List;

/**
 * @功能: 此参数是上传给后台主要部分是 smartAdjust 是智能调节，
 *        smartAdjustAction 是调节动作
 */
public class SendAdjustConfigBean {
    private String machineCode;
    /**
     * Null until setPartConfigs is called; the getter hands back the same list object, so changes
     * made to it show up in this bean.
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

    public static class PartConfigsBean {
        /**
         * machineCode : T1109033560449
         * machineEntityPartCode : head
         * smartAdjust : true
         * smartAdjustAction : true
         * hardnessRate : 10
         * directConfigParam : 11
         * config : []
         */

        private String machineCode;
        private String machineEntityPartCode;
        /**
         * Primitive booleans default to false when never set.
         */
        private boolean smartAdjust;
        private boolean smartAdjustAction;
        /**
         * Boxed Integer, unlike the booleans, so hardnessRate and directConfigParam can stay null
         * to mean no value given, separate from 0.
         */
        private Integer hardnessRate;
        private Integer directConfigParam;
        /**
         * Integer list with no fixed length in this class; the sample shows it empty.
         */
        private List<Integer> config;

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

        public boolean isSmartAdjust() {
            return smartAdjust;
        }

        public void setSmartAdjust(boolean smartAdjust) {
            this.smartAdjust = smartAdjust;
        }

        public boolean isSmartAdjustAction() {
            return smartAdjustAction;
        }

        public void setSmartAdjustAction(boolean smartAdjustAction) {
            this.smartAdjustAction = smartAdjustAction;
        }

        public Integer getHardnessRate() {
            return hardnessRate;
        }

        public void setHardnessRate(Integer hardnessRate) {
            this.hardnessRate = hardnessRate;
        }

        public Integer getDirectConfigParam() {
            return directConfigParam;
        }

        public void setDirectConfigParam(Integer directConfigParam) {
            this.directConfigParam = directConfigParam;
        }

        public List<Integer> getConfig() {
            return config;
        }

        public void setConfig(List<Integer> config) {
            this.config = config;
        }
    }
}
