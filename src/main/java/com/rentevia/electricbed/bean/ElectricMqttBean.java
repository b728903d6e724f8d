/*
 * Maps a JSON reply with a string code and an obj section. obj carries the machine code, the
 * machine entity part code, an optional machineInfoNo and a data block of one string code and five
 * ints (ts, br, hr, sn, ob). Getters and setters only read and write the fields, with no checks,
 * so any value, including null strings, passes through unchanged.
 */
package com.rentevia.electricbed.bean;

public class ElectricMqttBean {

    /**
     * code : 0
     * obj : {"data":{"code":"10002","ts":1531207226,"br":10,"hr":59},"machineCode":"G0000000000000000000","machineEntityPartCode":"G0000000000000000000_part0000"}
     */

    private String code;
    /**
     * Null until setObj is called, so callers must check it before reading getObj().getData().
     */
    private ObjBean obj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * data : {"code":"10002","ts":1531207226,"br":10,"hr":59}
         * machineCode : G0000000000000000000
         * machineEntityPartCode : G0000000000000000000_part0000
         */

        private String machineCode;
        private String machineEntityPartCode;
        private DataBean data;

        /**
         * Absent from the sample in the comment above; stays null when a reply does not set it.
         */
        private String machineInfoNo;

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
         * Static nested class, so it can be created without an ObjBean instance.
         */
        public static class DataBean {
            /**
             * code : 10002
             * ts : 1531207226
             * br : 10
             * hr : 59
             */
            private String code;
            /**
             * Kept as int: the sample value 1531207226 fits below the int maximum of 2147483647.
             */
            private int ts;
            private int br;
            private int hr;
            /**
             * sn and ob are not in the sample; an int field that is never set reads 0, so a
             * missing value and a real 0 look the same.
             */
            private int sn;
            private int ob;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public int getOb() {
                return ob;
            }

            public void setOb(int ob) {
                this.ob = ob;
            }

            public int getBr() {
                return br;
            }

            public void setBr(int br) {
                this.br = br;
            }

            public int getHr() {
                return hr;
            }

            public void setHr(int hr) {
                this.hr = hr;
            }

            public int getSn() {
                return sn;
            }

            public void setSn(int sn) {
                this.sn = sn;
            }

            public int getTs() {
                return ts;
            }

            public void setTs(int ts) {
                this.ts = ts;
            }
        }
    }
}
