/*
 * Request body for updating massage settings: one machineCode and a list of per-part entries, each
 * with its own machineCode, part code, two flags and two config strings. The two config fields
 * hold JSON text as plain strings, so the request nests JSON inside string values, as the escaped
 * sample above shows.
 */
package com.cylezo.t11.bean.net;

import java.util.List;

public class RequestUpdateMassage {
    /**
     * machineCode : T1109033560483
     * partConfigs : [{"machineCode":"T1109033560449","machineEntityPartCode":"head","smartMassage":true,"on":true,"massageConfig":"{\"cp\":\"3\",\"cs\":\"3\",\"ing\":\"0\"}","smartMassageConfig":"{\"smartScheme\": 0,\"trainingScheme\": 0,\"autoMassageTime\": 5}"}]
     */

    private String machineCode;
    /**
     * Null until setPartConfigs runs; each entry names its part and may carry a different
     * machineCode than the outer one, as in the sample.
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
         * 设备mac或机器编号
         * */
        private String machineCode;
        /**
         * 部件编号 ：
         *          head：头部
         *          neck：颈部
         *          back：背部
         *          waist：腰部
         *          hip：臀部
         *          legs：腿部部
         * */
        private String machineEntityPartCode;
        /**
         * 是否智能按摩
         * */
        private boolean smartMassage;
        /**
         * 是否开启按摩
         * */
        private boolean on;
        /**
         * 按摩配置参数
         * */
        private String massageConfig;
        /**
         * 智能按摩配置参数
         * */
        private String smartMassageConfig;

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

        public boolean isSmartMassage() {
            return smartMassage;
        }

        public void setSmartMassage(boolean smartMassage) {
            this.smartMassage = smartMassage;
        }

        /**
         * Getter for the on flag, named isOn by the boolean accessor pattern; both flags default
         * to false when unset.
         */
        public boolean isOn() {
            return on;
        }

        public void setOn(boolean on) {
            this.on = on;
        }

        public String getMassageConfig() {
            return massageConfig;
        }

        /**
         * Takes already-serialized text such as {"cp":"3","cs":"3","ing":"0"}; nothing here builds
         * or checks it.
         */
        public void setMassageConfig(String massageConfig) {
            this.massageConfig = massageConfig;
        }

        public String getSmartMassageConfig() {
            return smartMassageConfig;
        }

        /**
         * Same rule as massageConfig: pass ready JSON text, e.g. {"smartScheme":
         * 0,"trainingScheme": 0,"autoMassageTime": 5}.
         */
        public void setSmartMassageConfig(String smartMassageConfig) {
            this.smartMassageConfig = smartMassageConfig;
        }
    }
}
