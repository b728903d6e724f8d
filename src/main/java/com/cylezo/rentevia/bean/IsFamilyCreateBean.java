/*
 * Response holder with one primitive flag in data, so an absent value reads as false, not as
 * missing.
 */
package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * data 为 true 表示当前用户是家庭创建者
 */
public class IsFamilyCreateBean extends NewBaseBean {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
