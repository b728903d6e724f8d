package com.cylezo.configdevice.bean;

import com.cylezo.common.bean.BaseBean;

/**
 * 格力空调智控（睡眠温控）模式列表（elf/api/ac/acLinkSleep/list）
 */
public class GreeAcConfigList extends BaseBean {
}
