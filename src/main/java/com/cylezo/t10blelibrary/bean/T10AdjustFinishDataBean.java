/*
 * Holds the state reported after an adjustment finishes: the machine code and info number plus a
 * StateBean. For the left and right lower limbs and waist, the StateBean keeps a set-up transform
 * value beside the current value, and it stores the automatic transform time as hour, minute and
 * week strings. Fields are set and read through plain accessors. toString on both classes prints
 * every field, so a whole record can be logged in one line.
 */
package com.cylezo.t10blelibrary.bean;

public class T10AdjustFinishDataBean {

    private String machineCode;
    private String machineInfoNo;
    /**
     * Null until setState runs; toString then prints state=null instead of throwing.
     */
    private StateBean state;

    /**
     * The nested state is rendered through StateBean.toString, e.g.
     * T10AdjustFinishDataBean{machineCode='M1', machineInfoNo='N1',
     * state=StateBean{setupBothLeft=1, nowBothLeft=0, ...}}.
     */
    @Override
    public String toString() {
        return "T10AdjustFinishDataBean{" +
                "machineCode='" + machineCode + '\'' +
                ", machineInfoNo='" + machineInfoNo + '\'' +
                ", state=" + state +
                '}';
    }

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

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    /**
     * Each of the four zones has a setup/now pair kept as separate ints. Setting one never changes
     * the other, so any difference between them is left for the caller to interpret.
     */
    public static class StateBean {

        private int setupBothLeft; //设置左腿转换状态值
        private int nowBothLeft; //当前左腿状态值
        private int setupWaistLeft; //设置左腰部转换状态值
        private int nowWaistLeft; //当前左腰部实时状态值
        private int setupBothRight; //设置右腿转换状态值
        private int nowBothRight; //当前右腿状态值
        private int setupWaistRight; //设置右腰部转换状态值
        private int nowWaistRight; //当前右腰部实时状态值
        /**
         * The time parts are Strings, not ints, so no range such as 0-23 hours or 0-59 minutes is
         * checked. Any text, or null, is kept as given.
         */
        private String autoTransformHour;  //时间转换状态：小时
        private String autoTransformMinute; //时间转换状态：分钟
        private String autoTransformWeek; //时间转换状态：星期

        /**
         * String fields are wrapped in single quotes and int fields are not, so an unset hour
         * prints as autoTransformHour='null' while an unset int prints as 0.
         */
        @Override
        public String toString() {
            return "StateBean{" +
                    "setupBothLeft=" + setupBothLeft +
                    ", nowBothLeft=" + nowBothLeft +
                    ", setupWaistLeft=" + setupWaistLeft +
                    ", nowWaistLeft=" + nowWaistLeft +
                    ", setupBothRight=" + setupBothRight +
                    ", nowBothRight=" + nowBothRight +
                    ", setupWaistRight=" + setupWaistRight +
                    ", nowWaistRight=" + nowWaistRight +
                    ", autoTransformHour='" + autoTransformHour + '\'' +
                    ", autoTransformMinute='" + autoTransformMinute + '\'' +
                    ", autoTransformWeek='" + autoTransformWeek + '\'' +
                    '}';
        }

        /**
         * The getters and setters below read and write the fields directly, with no copying or
         * conversion.
         */
        public int getSetupBothLeft() {
            return setupBothLeft;
        }

        public void setSetupBothLeft(int setupBothLeft) {
            this.setupBothLeft = setupBothLeft;
        }

        public int getNowBothLeft() {
            return nowBothLeft;
        }

        public void setNowBothLeft(int nowBothLeft) {
            this.nowBothLeft = nowBothLeft;
        }

        public int getSetupWaistLeft() {
            return setupWaistLeft;
        }

        public void setSetupWaistLeft(int setupWaistLeft) {
            this.setupWaistLeft = setupWaistLeft;
        }

        public int getNowWaistLeft() {
            return nowWaistLeft;
        }

        public void setNowWaistLeft(int nowWaistLeft) {
            this.nowWaistLeft = nowWaistLeft;
        }

        public int getSetupBothRight() {
            return setupBothRight;
        }

        public void setSetupBothRight(int setupBothRight) {
            this.setupBothRight = setupBothRight;
        }

        public int getNowBothRight() {
            return nowBothRight;
        }

        public void setNowBothRight(int nowBothRight) {
            this.nowBothRight = nowBothRight;
        }

        public int getSetupWaistRight() {
            return setupWaistRight;
        }

        public void setSetupWaistRight(int setupWaistRight) {
            this.setupWaistRight = setupWaistRight;
        }

        public int getNowWaistRight() {
            return nowWaistRight;
        }

        public void setNowWaistRight(int nowWaistRight) {
            this.nowWaistRight = nowWaistRight;
        }

        public String getAutoTransformHour() {
            return autoTransformHour;
        }

        public void setAutoTransformHour(String autoTransformHour) {
            this.autoTransformHour = autoTransformHour;
        }

        public String getAutoTransformMinute() {
            return autoTransformMinute;
        }

        public void setAutoTransformMinute(String autoTransformMinute) {
            this.autoTransformMinute = autoTransformMinute;
        }

        public String getAutoTransformWeek() {
            return autoTransformWeek;
        }

        public void setAutoTransformWeek(String autoTransformWeek) {
            this.autoTransformWeek = autoTransformWeek;
        }
    }
}
