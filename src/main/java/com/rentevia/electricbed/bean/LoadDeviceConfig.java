/*
 * Describes a list of per-device configurations loaded with a user's devices. Each ObjBean carries
 * a type letter, an id, the machine and part codes, an anti-snore flag, four position states, a
 * massage gear and part, and a mode string. The outer class adds only the obj list to what it
 * inherits from BaseBean, and every member is a plain getter or setter with no validation.
 */
package com.rentevia.electricbed.bean;

import com.cylezo.rentevia_common.base.BaseBean;

import java.util.List;

/**
 * 描述:用户加载设备的同时.加载该设备的配置
 */

public class LoadDeviceConfig extends BaseBean {

    /**
     * Null until setObj is called; getObj returns this same list, so edits by the caller change
     * the bean.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Static nested class, so list elements can be created on their own without an outer
     * LoadDeviceConfig.
     */
    public static class ObjBean {
        /**
         * type : a
         * id : 1
         * machineCode : G0000000000000000000
         * machineEntityPartCode : part0000G0000000000000000000
         * smartAntiSnore : true
         * headState : 12
         * backState : 12
         * waistState : 12
         * legState : 12
         * massageGear : 23
         * massagePart : 3
         * mode: 'standby',
         * waistState: 50,
         * legState: 0
         */


        /**
         * 设备型号a单独调整床头床脚床背床腰型号,b摇摆按摩,c睡眠监测,d摇摆按摩+睡眠监测,e四个床调+摇摆按摩+睡眠监测,f四个床调+摇摆按摩+睡眠监测+智能防鼾
         */
        private String type;
        /**
         * Read back unchanged by getId; 0 when never set.
         */
        private int id;
        /**
         * 设备Code
         */
        private String machineCode;
        /**
         * machineEntityPartCode
         */
        private String machineEntityPartCode;
        /**
         * 是否是智能防鼾
         */
        private boolean smartAntiSnore;
        /**
         * 头部的档位
         */
        private int headState;
        /**
         * 背部的档位
         */
        private int backState;
        /**
         * 腰部的档位
         */
        private int waistState;
        /**
         * 腿部的档位
         */
        private int legState;
        /**
         * 摇摆的档位
         */
        private int massageGear;
        /**
         * 摇摆半区,[1,2,3]1全部,2头部,3腿部
         */
        private int massagePart;

        /**
         * Set to null explicitly, which matches the default for a String field; getMode returns
         * null until a value such as the sample's 'standby' is set.
         */
        private String mode = null;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public boolean isSmartAntiSnore() {
            return smartAntiSnore;
        }

        public void setSmartAntiSnore(boolean smartAntiSnore) {
            this.smartAntiSnore = smartAntiSnore;
        }

        /**
         * Returns 0 when no value was ever set, the same as a real state of 0; the same holds for
         * the other three state getters and the massage getters.
         */
        public int getHeadState() {
            return headState;
        }

        public void setHeadState(int headState) {
            this.headState = headState;
        }

        public int getBackState() {
            return backState;
        }

        public void setBackState(int backState) {
            this.backState = backState;
        }

        public int getWaistState() {
            return waistState;
        }

        public void setWaistState(int waistState) {
            this.waistState = waistState;
        }

        public int getLegState() {
            return legState;
        }

        public void setLegState(int legState) {
            this.legState = legState;
        }

        public int getMassageGear() {
            return massageGear;
        }

        public void setMassageGear(int massageGear) {
            this.massageGear = massageGear;
        }

        /**
         * Hands back whatever int was stored; values outside the 1 to 3 listed in the field
         * comment are not rejected here.
         */
        public int getMassagePart() {
            return massagePart;
        }

        public void setMassagePart(int massagePart) {
            this.massagePart = massagePart;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }
}
