/*
 * Response whose data carries a true or false result, next to the fields inherited from
 * NewBaseBean.
 */
package com.rentevia.config_wifi.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 网关是否在线（data）；更换网关的几个接口也用它读 code/msg
 */
public class CheckGatewayOnlineBean extends NewBaseBean {
    /**
     * A primitive, so it reads false when it is not set.
     */
    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
