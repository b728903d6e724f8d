package com.cylezo.smart_chair.bean;

/**
 * 按摩打卡结果，与 common.bean.MassagePunch 相同
 */
public class MassagePunch extends com.cylezo.common.bean.MassagePunch {
}
