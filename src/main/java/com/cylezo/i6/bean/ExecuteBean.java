/*
 * Two-part request body: a partition code string plus a nested program description whose five
 * fields are all boxed types. Any program field left unset therefore stays null rather than
 * becoming 0, so an unset temperature or duration is not mistaken for a real zero. Values go in
 * only through setters, since neither class has a constructor that takes them.
 */
package com.cylezo.i6.bean;

/**
 * 执行程序的请求体: 分区编码 + 程序(按id, 或按部位/温度/时长)
 */
public class ExecuteBean {
    private String machinePartCode;
    private ProgramModelBean programModel;

    public String getMachinePartCode() {
        return machinePartCode;
    }

    public void setMachinePartCode(String machinePartCode) {
        this.machinePartCode = machinePartCode;
    }

    public ProgramModelBean getProgramModel() {
        return programModel;
    }

    public void setProgramModel(ProgramModelBean programModel) {
        this.programModel = programModel;
    }

    /**
     * Program part of the request; id, type, bodyPart, temperature and duration are independent,
     * and nothing here checks which of them are filled in together.
     */
    public static class ProgramModelBean {
        /**
         * Integer rather than int, so null means no id was given.
         */
        private Integer id;
        private String type;
        private String bodyPart;
        private Integer temperature;
        private Integer duration;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBodyPart() {
            return bodyPart;
        }

        public void setBodyPart(String bodyPart) {
            this.bodyPart = bodyPart;
        }

        public Integer getTemperature() {
            return temperature;
        }

        public void setTemperature(Integer temperature) {
            this.temperature = temperature;
        }

        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }
    }
}
