package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 更换网关前的检查结果（code 为 OK 时可以更换，否则 msg 为原因）
 */
public class CheckGatewayOnlineBean extends NewBaseBean {
}
