/*
 * Carries the subscription state for the official account: DataDTO holds a status code, a flag for
 * showing a success popup and the popup text, alongside the fields inherited from NewBaseBean.
 */
package com.cylezo.report.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 公众号订阅状态：data{status, openWindowFlag, openWindowText}
 */
public class SubscribeWxInfoBean extends NewBaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    /**
     * The fields are boxed Integers that may be null, so compare them with equals rather than
     * unboxing them.
     */
    public static class DataDTO {
        /** 3 为已订阅 */
        private Integer status;
        /** 1 时弹出订阅成功提示 */
        private Integer openWindowFlag;
        private String openWindowText;

        public Integer getStatus() {
            return status;
        }

        public Integer getOpenWindowFlag() {
            return openWindowFlag;
        }

        public String getOpenWindowText() {
            return openWindowText;
        }
    }
}
