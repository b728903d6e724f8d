package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 空调控制指令的返回
 */
public class ControlAcBean extends BaseBean {
}
