/*
 * Two-level model: a top-level code string, and obj, whose only field, machineEntityPartCode,
 * identifies the side that started or finished adjusting.
 */
package com.cylezo.t11.bean.mqtt;

/**
 * MQTT 消息 t11HardnessSetStart / t11HardnessSetResult：哪一侧开始/完成了调节。
 */
public class AdjustMqttResultBean {
    /**
     * Distinct from machineEntityPartCode inside obj; this class doesn't extend BaseBean, so it
     * carries no fields beyond these two.
     */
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

        public String getMachineEntityPartCode() {
            return machineEntityPartCode;
        }

        public void setMachineEntityPartCode(String machineEntityPartCode) {
            this.machineEntityPartCode = machineEntityPartCode;
        }

    }

}
