/*
 * Holds a device-detail response. The base response fields come from NewBaseBean, and data carries
 * the device's name, code and guide URL, which can only be read through getters.
 */
package com.rentevia.smart_voice_control.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 智能语控设备详情
 */
public class DeviceDetailBean extends NewBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String code;
        /**
         * 使用指南地址，为空时不显示入口
         */
        private String docUrl;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getDocUrl() {
            return docUrl;
        }
    }
}
