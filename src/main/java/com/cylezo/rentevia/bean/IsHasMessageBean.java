/*
 * Response holder whose flag sits in obj; as a primitive it reads false until set.
 */
package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * obj 为 true 表示有未读消息
 */
public class IsHasMessageBean extends BaseBean {
    private boolean obj;

    public boolean isObj() {
        return obj;
    }

    public void setObj(boolean obj) {
        this.obj = obj;
    }
}
