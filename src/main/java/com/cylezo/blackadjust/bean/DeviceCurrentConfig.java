/*
 * Models a server response that lists the current settings of each device zone, one ObjBean per
 * zone. Each entry carries three separate integer lists, mode values and body measurements.
 * Nothing here checks list lengths or value ranges, so readers must check sizes before indexing.
 */
package com.cylezo.blackadjust.bean;

import java.util.List;

/**
 * 设备当前配置，每个分区(machineEntityPartCode 含 left/right)一项
 */
public class DeviceCurrentConfig extends BaseBean {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Static nested, so instances can be built without an outer DeviceCurrentConfig.
     */
    public static class ObjBean {
        private String machineEntityPartCode;
        /**
         * config, smartConfig and bodyConfig are independent lists that may differ in length. Each
         * is null until set.
         */
        private List<Integer> config;
        private List<Integer> smartConfig;
        private List<Integer> bodyConfig;
        /**
         * The int fields hold 0 until set, so an absent value and an explicit 0 look the same.
         */
        private int mode;
        private int smartSense;
        private int smartAdjustMethod;
        private int sex;
        private int height;
        private int weight;
        private int age;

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

        public List<Integer> getSmartConfig() {
            return smartConfig;
        }

        public void setSmartConfig(List<Integer> smartConfig) {
            this.smartConfig = smartConfig;
        }

        public List<Integer> getBodyConfig() {
            return bodyConfig;
        }

        public void setBodyConfig(List<Integer> bodyConfig) {
            this.bodyConfig = bodyConfig;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getSmartSense() {
            return smartSense;
        }

        public void setSmartSense(int smartSense) {
            this.smartSense = smartSense;
        }

        public int getSmartAdjustMethod() {
            return smartAdjustMethod;
        }

        public void setSmartAdjustMethod(int smartAdjustMethod) {
            this.smartAdjustMethod = smartAdjustMethod;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
