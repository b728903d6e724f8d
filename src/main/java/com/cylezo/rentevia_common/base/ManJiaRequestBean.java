package com.cylezo.rentevia_common.base;

/**
 * 子设备开关等控制指令的返回
 */
public class ManJiaRequestBean extends BaseBean {
}
