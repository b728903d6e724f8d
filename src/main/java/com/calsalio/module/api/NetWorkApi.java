package com.calsalio.module.api;

/**
 * 设备网络能力（由接入方按需注册到 ModuleApiService）。
 */
public interface NetWorkApi {
}
