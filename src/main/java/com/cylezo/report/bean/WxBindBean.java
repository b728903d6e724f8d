package com.cylezo.report.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 绑定微信的结果：code/msg
 */
public class WxBindBean extends NewBaseBean {
}
