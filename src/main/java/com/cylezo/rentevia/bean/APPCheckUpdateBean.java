package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 最新版本信息（调用方只判断 isOk）
 */
public class APPCheckUpdateBean extends BaseBean {
}
