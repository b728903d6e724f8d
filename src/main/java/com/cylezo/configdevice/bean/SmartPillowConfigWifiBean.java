/*
 * Plain mapping of a JSON message: a purpose string and a data object whose only field is state.
 * Unlike the response beans, it extends no base class.
 */
package com.cylezo.configdevice.bean;

/**
 * 智高枕/新风床垫配网时设备经蓝牙回的消息：{"purpose":"config_wifi_ask","data":{"state":"connecting wifi"}}
 */
public class SmartPillowConfigWifiBean {
    private String purpose;
    private DataBean data;

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Free-form status text; nothing here limits its values.
         */
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
