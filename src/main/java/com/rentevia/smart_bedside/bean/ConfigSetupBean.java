/*
 * Holds a list of ObjBean records, obj, next to whatever BaseBean carries. Each ObjBean groups a
 * machine code and an entity part code with two flags, three int efforts, an effortTime, a light
 * brightness, a magnetic pulse status, and a list of EffortRecordsBean entries. Each entry repeats
 * the three efforts with a lastTime. Values move only through getters and setters, and no method
 * checks or converts them.
 */
package com.rentevia.smart_bedside.bean;

import com.cylezo.rentevia_common.base.BaseBean;

import java.util.List;

public class ConfigSetupBean extends BaseBean {


    /**
     * Null until setObj is called; getObj returns this same list reference rather than a copy, so
     * edits made through either side show in both.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Field names and types match LoadConfigBean.ObjBean member by member, so values copy across
     * one getter and setter at a time.
     */
    public static class ObjBean {

        /**
         * A fresh instance reads as 0 for every int and long field, false for both flags, and null
         * for the two codes and effortRecords.
         */
        private int id;
        private String machineCode;
        private String machineEntityPartCode;
        private boolean smartAdjust;
        private int angleEffort;
        private int neckEffort;
        private int waistEffort;
        /**
         * A long, unlike the three int efforts, so it holds values above the int limit of
         * 2147483647.
         */
        private long effortTime;
        private boolean lightOn;
        private int lightBrightness;
        private int magneticPulseStatus;
        /**
         * Stored and returned as the same reference, like obj, and null until set.
         */
        private List<EffortRecordsBean> effortRecords;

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

        public int getAngleEffort() {
            return angleEffort;
        }

        public void setAngleEffort(int angleEffort) {
            this.angleEffort = angleEffort;
        }

        public int getNeckEffort() {
            return neckEffort;
        }

        public void setNeckEffort(int neckEffort) {
            this.neckEffort = neckEffort;
        }

        public int getWaistEffort() {
            return waistEffort;
        }

        public void setWaistEffort(int waistEffort) {
            this.waistEffort = waistEffort;
        }

        public long getEffortTime() {
            return effortTime;
        }

        public void setEffortTime(long effortTime) {
            this.effortTime = effortTime;
        }

        public boolean isLightOn() {
            return lightOn;
        }

        public void setLightOn(boolean lightOn) {
            this.lightOn = lightOn;
        }

        public int getLightBrightness() {
            return lightBrightness;
        }

        public void setLightBrightness(int lightBrightness) {
            this.lightBrightness = lightBrightness;
        }

        public int getMagneticPulseStatus() {
            return magneticPulseStatus;
        }

        public void setMagneticPulseStatus(int magneticPulseStatus) {
            this.magneticPulseStatus = magneticPulseStatus;
        }

        public List<EffortRecordsBean> getEffortRecords() {
            return effortRecords;
        }

        public void setEffortRecords(List<EffortRecordsBean> effortRecords) {
            this.effortRecords = effortRecords;
        }

        /**
         * A record carries no id or code of its own, so it belongs to an ObjBean only by sitting
         * in that bean's effortRecords list.
         */
        public static class EffortRecordsBean {


            private int angleEffort;
            private int neckEffort;
            private int waistEffort;
            /**
             * A long here, while LoadConfigBean's record declares lastTime as an int; moving a
             * value across needs a narrowing cast, and values above 2147483647 change in that
             * cast.
             */
            private long lastTime;

            public int getAngleEffort() {
                return angleEffort;
            }

            public void setAngleEffort(int angleEffort) {
                this.angleEffort = angleEffort;
            }

            public int getNeckEffort() {
                return neckEffort;
            }

            public void setNeckEffort(int neckEffort) {
                this.neckEffort = neckEffort;
            }

            public int getWaistEffort() {
                return waistEffort;
            }

            public void setWaistEffort(int waistEffort) {
                this.waistEffort = waistEffort;
            }

            public long getLastTime() {
                return lastTime;
            }

            public void setLastTime(long lastTime) {
                this.lastTime = lastTime;
            }
        }
    }
}
