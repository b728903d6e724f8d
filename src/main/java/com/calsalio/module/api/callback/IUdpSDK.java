package com.calsalio.module.api.callback;

/**
 * UDP SDK 能力（注册即可用，SDK 内部无调用）。
 */
public interface IUdpSDK {
}
