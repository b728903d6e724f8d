/*
 * Carries the result of subscribing to or unsubscribing from the official-account report: a status
 * code plus the state and reserved strings that the next step needs.
 */
package com.cylezo.report.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 订阅/取消订阅公众号报告的结果：data{status, state, reserved}
 */
public class SubscribeWxReportBean extends NewBaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    /**
     * The status is a boxed Integer and may be null, so compare it with equals, since unboxing a
     * null throws.
     */
    public static class DataDTO {
        /** 0 未绑定微信，1 未关注公众号，3 已订阅 */
        private Integer status;
        /** 绑定微信时带回的 state */
        private String state;
        /** 一次性订阅消息的 reserved */
        private String reserved;

        public Integer getStatus() {
            return status;
        }

        public String getState() {
            return state;
        }

        public String getReserved() {
            return reserved;
        }
    }
}
