/*
 * Response holding a list of per-part configuration entries under obj, on top of whatever BaseBean
 * adds. Each ObjBean combines adjustment settings (smartAdjust, hardnessRate, config) with massage
 * settings kept as JSON text strings, plus id, programVersion and exeTimeTaskId.
 */
package com.cylezo.t11.bean.net;

import com.cylezo.common.bean.BaseBean;

import java.util.List;

public class T11ConfigBean extends BaseBean {

    /**
     * Null when never set; each element describes one part of one machine, keyed by machineCode
     * and machineEntityPartCode.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Entries carry no logic; every method only reads or writes one field.
     */
    public static class ObjBean {
        /**
         * id : 6
         * machineCode : T1108093559511
         * machineEntityPartCode : head
         * smartAdjust : true
         * hardnessRate : 0
         * smartMassage : false
         * massageConfig : {"cp":"2","cs":"2","ing":"0"}
         * smartMassageConfig : {"smartScheme":0,"trainingScheme":1,"autoMassageTime":3}
         * config : [11,13,16,19,21]
         * programVersion: 0101
         * exeTimeTaskId: -1
         */
        private int exeTimeTaskId = -1;

        private int id;
        private String machineCode;
        private String machineEntityPartCode;
        private boolean smartAdjust;
        /**
         * Primitive int, so an unset hardnessRate reads 0, not null as with the Integer field in
         * SendAdjustConfigBean.
         */
        private int hardnessRate;
        private boolean smartMassage;
        /**
         * Both config fields are strings holding JSON text, for example
         * {"cp":"2","cs":"2","ing":"0"}; callers parse them themselves.
         */
        private String massageConfig;
        private String smartMassageConfig;
        /**
         * Integer list, five values in the sample; no length is enforced.
         */
        private List<Integer> config;
        /**
         * A String, so a value such as 0101 keeps its leading zero.
         */
        private String programVersion;

        public String getProgramVersion() {
            return programVersion;
        }

        public void setProgramVersion(String programVersion) {
            this.programVersion = programVersion;
        }

        /**
         * Returns -1 unless setExeTimeTaskId ran or the source data supplied a value, because the
         * field starts at -1 instead of 0.
         */
        public int getExeTimeTaskId() {
            return exeTimeTaskId;
        }

        public void setExeTimeTaskId(int exeTimeTaskId) {
            this.exeTimeTaskId = exeTimeTaskId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public boolean isSmartAdjust() {
            return smartAdjust;
        }

        public void setSmartAdjust(boolean smartAdjust) {
            this.smartAdjust = smartAdjust;
        }

        public int getHardnessRate() {
            return hardnessRate;
        }

        public void setHardnessRate(int hardnessRate) {
            this.hardnessRate = hardnessRate;
        }

        public boolean isSmartMassage() {
            return smartMassage;
        }

        public void setSmartMassage(boolean smartMassage) {
            this.smartMassage = smartMassage;
        }

        public String getMassageConfig() {
            return massageConfig;
        }

        public void setMassageConfig(String massageConfig) {
            this.massageConfig = massageConfig;
        }

        public String getSmartMassageConfig() {
            return smartMassageConfig;
        }

        public void setSmartMassageConfig(String smartMassageConfig) {
            this.smartMassageConfig = smartMassageConfig;
        }

        public List<Integer> getConfig() {
            return config;
        }

        public void setConfig(List<Integer> config) {
            this.config = config;
        }
    }
}
