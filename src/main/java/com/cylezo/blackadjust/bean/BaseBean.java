package com.cylezo.blackadjust.bean;

/**
 * 通用返回(code, message)
 */
public class BaseBean extends com.cylezo.rentevia_common.base.BaseBean {
}
