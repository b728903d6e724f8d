/*
 * Adds one string, data, to NewBaseBean; it stays null until assigned.
 */
package com.cylezo.sumian.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 使用帮助地址 / 速眠 H5 报告地址：data 为页面地址
 */
public class UserHelpUrlBean extends NewBaseBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
