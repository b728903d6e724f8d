/*
 * Models an MQTT message in three levels: an outer code string and an ObjBean. The ObjBean names
 * the device through machineInfoNo and a part through machineEntityPartCode, and wraps a DataBean
 * of readings. DataBean keeps each numeric reading as a primitive int, plus a string code and two
 * integer lists. Values move in and out only through plain getters and setters, so the classes
 * hold data but check nothing.
 */
package com.cylezo.t11.bean.mqtt;

import java.util.List;

public class T11MqttDataBean {

    /**
     * code : A10311081810c01001
     * obj : {"data":{"br":15,"code":"0101","hr":69,"md":3,"mm":0,"mov":24,"mp":1,"mpr":0,"os":0,"sn":1,"ss":0,"tr":25,"ts":0,"wm":1,"mde":[17,17,17,17,17,17]},"machineEntityPartCode":"massageA","machineInfoNo":"T1108181810"}
     */

    private String code;
    /**
     * Null until set, so callers reading getObj().getData() must expect either level to be
     * missing.
     */
    private ObjBean obj;

    public String getCode() {
        return code;
    }

    /**
     * The outer code is separate from DataBean's own code field; the two hold different values in
     * the sample.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static nested class, so it can be built without an outer instance.
     */
    public static class ObjBean {
        /**
         * data : {"br":15,"code":"0101","hr":69,"md":3,"mm":0,"mov":24,"mp":1,"mpr":0,"os":0,"sn":1,"ss":0,"tr":25,"ts":0,"wm":1,"mde":[17,17,17,17,17,17]}
         * machineEntityPartCode : massageA
         * machineInfoNo : T1108181810
         */

        private DataBean data;
        private String machineEntityPartCode;
        private String machineInfoNo;

        public String getMachineEntityPartCode() {
            return machineEntityPartCode;
        }

        public void setMachineEntityPartCode(String machineEntityPartCode) {
            this.machineEntityPartCode = machineEntityPartCode;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMachineInfoNo() {
            return machineInfoNo;
        }

        public void setMachineInfoNo(String machineInfoNo) {
            this.machineInfoNo = machineInfoNo;
        }

        /**
         * Primitive ints fall back to 0 when a reading is never set, so a real 0 and an absent
         * value look the same here.
         */
        public static class DataBean {
            /**
             * br : 15
             * code : 0101
             * hr : 69
             * md : 3
             * mm : 0
             * mov : 24
             * mp : 1
             * mpr : 0
             * os : 0
             * sn : 1
             * ss : 0
             * tr : 25
             * ts : 0
             * wm : 1
             * mde : [17,17,17,17,17,17]
             */

            private int br;
            /**
             * Kept as a String rather than an int so a value like "0101" keeps its leading zero;
             * as a number it would read 101.
             */
            private String code;
            private int hr;
            private int md;
            private int mm;
            private int mov;
            private int mp;
            private int mpr;
            private int os;
            private int sn;
            private int ss;
            private int tr;
            private int ts;
            private int wm;
            //背部电机数组
            private List<Integer> mde;

            //呼吸血氧数据
            private List<Integer> hn;

            /**
             * Each getter returns the stored field unchanged; no field is converted or
             * range-checked.
             */
            public int getBr() {
                return br;
            }

            public void setBr(int br) {
                this.br = br;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public int getHr() {
                return hr;
            }

            public void setHr(int hr) {
                this.hr = hr;
            }

            public int getMd() {
                return md;
            }

            public void setMd(int md) {
                this.md = md;
            }

            public int getMm() {
                return mm;
            }

            public void setMm(int mm) {
                this.mm = mm;
            }

            public int getMov() {
                return mov;
            }

            public void setMov(int mov) {
                this.mov = mov;
            }

            public int getMp() {
                return mp;
            }

            public void setMp(int mp) {
                this.mp = mp;
            }

            public int getMpr() {
                return mpr;
            }

            public void setMpr(int mpr) {
                this.mpr = mpr;
            }

            public int getOs() {
                return os;
            }

            public void setOs(int os) {
                this.os = os;
            }

            public int getSn() {
                return sn;
            }

            public void setSn(int sn) {
                this.sn = sn;
            }

            public int getSs() {
                return ss;
            }

            public void setSs(int ss) {
                this.ss = ss;
            }

            public int getTr() {
                return tr;
            }

            public void setTr(int tr) {
                this.tr = tr;
            }

            public int getTs() {
                return ts;
            }

            public void setTs(int ts) {
                this.ts = ts;
            }

            public int getWm() {
                return wm;
            }

            public void setWm(int wm) {
                this.wm = wm;
            }

            /**
             * Unlike mde, hn has no entry in the sample above, so nothing shown fixes its length;
             * it stays null until setHn runs.
             */
            public List<Integer> getHn() {
                return hn;
            }

            public void setHn(List<Integer> hn) {
                this.hn = hn;
            }

            /**
             * Returns the stored list itself, not a copy; the sample holds six values, but nothing
             * here enforces a length.
             */
            public List<Integer> getMde() {
                return mde;
            }

            /**
             * Stores the caller's list reference, so later edits by the caller reach this bean.
             */
            public void setMde(List<Integer> mde) {
                this.mde = mde;
            }
        }
    }
}
