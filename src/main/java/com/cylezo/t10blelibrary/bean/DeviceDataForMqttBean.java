/*
 * Carries one device snapshot: a machine code, a machine info number and a list of per-part
 * readings. Each PartsBean holds body motion, breath and heart rate, in-bed state, and the
 * inflate, deflate and limit values for the lower-limb and waist zones, tagged with its part code.
 * The outer object only holds the list reference, so callers set and read the list whole. No
 * toString, equals or validation is defined, so the values pass through exactly as set.
 */
package com.cylezo.t10blelibrary.bean;

import java.util.List;

/**
 * 设备数据
 */
public class DeviceDataForMqttBean {

    private String machineCode;
    private String machineInfoNo;
    /**
     * The list is stored and returned as the same reference, so changes a caller makes through
     * getParts, or after setParts, are visible here. It is null until set, and an empty list means
     * no parts.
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

    public void setParts(List<PartsBean> parts) {
        this.parts = parts;
    }

    /**
     * Each entry is identified by machineEntityPartCode rather than by its position in the list,
     * and nothing stops two entries from sharing a code.
     */
    public static class PartsBean {

        private int bodyMotion;  //体动值
        private int bothDown; //下肢放气
        /**
         * The max/min pairs are independent ints: nothing enforces bothMin <= bothMax or loinMin
         * <= loinMax, and unset fields read as 0.
         */
        private int bothMax; //下肢充气最大值
        private int bothMin; //下肢放气最小值
        private int bothUp; //下肢充气
        private int breathRate;  //呼吸次数
        private int heartRate; //心率值
        private int inBedState; //在床情况
        private int loinDown; //腰部放气
        private int loinMax; //腰部充气最大值
        private int loinMin; //腰部放气最小值
        private int loinUp; //腰部充气
        /**
         * This is the only reference-typed field of PartsBean, so it alone can be null; every
         * other field defaults to 0.
         */
        private String machineEntityPartCode; //部位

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
