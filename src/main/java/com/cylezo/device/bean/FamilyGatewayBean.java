/*
 * Mapping of the family-gateway response: data holds the gateway's device code and device type,
 * both as strings.
 */
package com.cylezo.device.bean;

/**
 * 当前家庭的网关；家庭没有网关时 deviceCode 为 null。
 */
public class FamilyGatewayBean {
    /**
     * data itself is null when the key is absent, so check it before reading deviceCode.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String deviceCode;
        /**
         * Kept as a string; no conversion to an enum happens here.
         */
        private String deviceType;

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
    }
}
