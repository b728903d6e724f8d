/*
 * Plain data holder for a machine code, a machine-info number and a list of PartsBean entries,
 * each carrying twelve int values and a part code string. Values are set and read only through the
 * accessor pairs, and nothing here validates or converts them.
 */
package com.cylezo.device.bean;

import java.util.List;

public class DeviceDataForMqttBean {
    private String machineCode;
    private String machineInfoNo;
    /**
     * Stays null until setParts is called, and getParts hands back this same list object, so edits
     * to the returned list change the bean.
     */
    private List<PartsBean> parts;

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getMachineInfoNo() {
        return machineInfoNo;
    }

    public void setMachineInfoNo(String machineInfoNo) {
        this.machineInfoNo = machineInfoNo;
    }

    public List<PartsBean> getParts() {
        return parts;
    }

    /**
     * Stores the caller's list reference rather than a copy; passing null leaves parts null.
     */
    public void setParts(List<PartsBean> parts) {
        this.parts = parts;
    }

    /**
     * Static nested class, so a part can be built without an outer DeviceDataForMqttBean; entries
     * are told apart only by machineEntityPartCode.
     */
    public static class PartsBean {
        /**
         * Every int field starts at 0, so a value that was never set cannot be told apart from a
         * real 0.
         */
        private int bodyMotion;
        private int bothDown;
        /**
         * bothMax/bothMin and loinMax/loinMin are stored independently, and nothing keeps a min at
         * or below its max.
         */
        private int bothMax;
        private int bothMin;
        private int bothUp;
        private int breathRate;
        private int heartRate;
        private int inBedState;
        private int loinDown;
        private int loinMax;
        private int loinMin;
        private int loinUp;
        /**
         * The only String in a part; it stays null unless it is set.
         */
        private String machineEntityPartCode;

        public int getBodyMotion() {
            return bodyMotion;
        }

        public void setBodyMotion(int bodyMotion) {
            this.bodyMotion = bodyMotion;
        }

        public int getBothDown() {
            return bothDown;
        }

        public void setBothDown(int bothDown) {
            this.bothDown = bothDown;
        }

        public int getBothMax() {
            return bothMax;
        }

        public void setBothMax(int bothMax) {
            this.bothMax = bothMax;
        }

        public int getBothMin() {
            return bothMin;
        }

        public void setBothMin(int bothMin) {
            this.bothMin = bothMin;
        }

        public int getBothUp() {
            return bothUp;
        }

        public void setBothUp(int bothUp) {
            this.bothUp = bothUp;
        }

        public int getBreathRate() {
            return breathRate;
        }

        public void setBreathRate(int breathRate) {
            this.breathRate = breathRate;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public int getInBedState() {
            return inBedState;
        }

        public void setInBedState(int inBedState) {
            this.inBedState = inBedState;
        }

        public int getLoinDown() {
            return loinDown;
        }

        public void setLoinDown(int loinDown) {
            this.loinDown = loinDown;
        }

        public int getLoinMax() {
            return loinMax;
        }

        public void setLoinMax(int loinMax) {
            this.loinMax = loinMax;
        }

        public int getLoinMin() {
            return loinMin;
        }

        public void setLoinMin(int loinMin) {
            this.loinMin = loinMin;
        }

        public int getLoinUp() {
            return loinUp;
        }

        public void setLoinUp(int loinUp) {
            this.loinUp = loinUp;
        }

        public String getMachineEntityPartCode() {
            return machineEntityPartCode;
        }

        public void setMachineEntityPartCode(String machineEntityPartCode) {
            this.machineEntityPartCode = machineEntityPartCode;
        }
    }
}
