package com.rentevia.config_wifi.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 网关允许/禁止子设备入网的返回
 */
public class AllowDeviceJoinBean extends NewBaseBean {
}
