/*
 * Message payload listing devices. Each SendAppMessageListBean entry pairs a deviceMAc with an
 * mjDeviceType. The class only holds data and has no logic.
 */
package com.rentevia.config_wifi.bean;

import java.util.List;

/**
 * 网关经 MQTT（/mj/device/{网关code}）上报的新入网子设备
 */
public class ManJiaChildDeviceBean {
    /**
     * Null when the message has no list, so callers should check it before iterating.
     */
    private List<SendAppMessageListBean> sendAppMessageList;

    public List<SendAppMessageListBean> getSendAppMessageList() {
        return sendAppMessageList;
    }

    public void setSendAppMessageList(List<SendAppMessageListBean> sendAppMessageList) {
        this.sendAppMessageList = sendAppMessageList;
    }

    public static class SendAppMessageListBean {
        /**
         * The field name deviceMAc, with its odd capitals, is used unchanged by its getter and
         * setter.
         */
        private String deviceMAc;
        private String mjDeviceType;

        public String getDeviceMAc() {
            return deviceMAc;
        }

        public void setDeviceMAc(String deviceMAc) {
            this.deviceMAc = deviceMAc;
        }

        public String getMjDeviceType() {
            return mjDeviceType;
        }

        public void setMjDeviceType(String mjDeviceType) {
            this.mjDeviceType = mjDeviceType;
        }
    }
}
