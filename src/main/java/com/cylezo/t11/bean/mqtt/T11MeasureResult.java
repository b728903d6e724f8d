/*
 * Model of an MQTT measurement message: a top-level code plus obj, which names the side in
 * machineEntityPartCode and nests its readings in data.hardness. Reading a value means walking
 * obj, data and hardness, and each of them is null until assigned.
 */
package com.cylezo.t11.bean.mqtt;

import java.util.List;

/**
 * MQTT 消息 t11MeasureResult：一侧各气囊测得的电压（hardness，毫伏）。
 */
public class T11MeasureResult {
    private String code;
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
        private String machineEntityPartCode;
        private DataBean data;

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

        public static class DataBean {
            /**
             * The elements are boxed Integers, so a null element throws when unboxed to int. The
             * list length is the number of readings, and no fixed count is enforced here.
             */
            private List<Integer> hardness;

            public List<Integer> getHardness() {
                return hardness;
            }

            public void setHardness(List<Integer> hardness) {
                this.hardness = hardness;
            }

        }

    }

}
