/*
 * Holds one step-progress record for a machine part: three identifying strings at the top level
 * plus a nested DataBean carrying a message, a status code, the step counters and three settings.
 * Instances are filled through the setters and read back through the getters, with no checks
 * between fields. toString renders the outer fields and hands the nested part to
 * DataBean.toString.
 */
package com.cylezo.t10blelibrary.bean;

public class AdjustStepDataBean {

    /**
     * Stays null until setData is called; toString then prints data=null instead of failing.
     */
    private DataBean data;
    private String machineCode;
    private String machineEntityPartCode;
    private String machineInfoNo;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    public String getMachineInfoNo() {
        return machineInfoNo;
    }

    public void setMachineInfoNo(String machineInfoNo) {
        this.machineInfoNo = machineInfoNo;
    }

    /**
     * The string concatenation calls data's toString implicitly, so the nested values appear
     * inline, e.g. AdjustStepDataBean{data=DataBean{msg='ok', status=1, ...}, machineCode='A1',
     * ...}.
     */
    @Override
    public String toString() {
        return "AdjustStepDataBean{" +
                "data=" + data +
                ", machineCode='" + machineCode + '\'' +
                ", machineEntityPartCode='" + machineEntityPartCode + '\'' +
                ", machineInfoNo='" + machineInfoNo + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without an outer instance. Its int fields default
     * to 0 when never set, and that cannot be told apart from a real zero.
     */
    public static class DataBean {

        private String msg;
        private int status;
        private int step; //当前步数
        /**
         * Nothing keeps step at or below totalStep; any pair of ints is accepted as given.
         */
        private int totalStep; //总步数
        private int sd; //速度
        private int emd; //强度
        private int wsd; //摆动

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public int getTotalStep() {
            return totalStep;
        }

        public void setTotalStep(int totalStep) {
            this.totalStep = totalStep;
        }

        public int getSd() {
            return sd;
        }

        public void setSd(int sd) {
            this.sd = sd;
        }

        public int getEmd() {
            return emd;
        }

        public void setEmd(int emd) {
            this.emd = emd;
        }

        public int getWsd() {
            return wsd;
        }

        public void setWsd(int wsd) {
            this.wsd = wsd;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "msg='" + msg + '\'' +
                    ", status=" + status +
                    ", step=" + step +
                    ", totalStep=" + totalStep +
                    ", sd=" + sd +
                    ", emd=" + emd +
                    ", wsd=" + wsd +
                    '}';
        }
    }
}
