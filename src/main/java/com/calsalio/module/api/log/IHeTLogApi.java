package com.calsalio.module.api.log;

/**
 * 日志能力（注册即可用，SDK 内部无调用）。
 */
public interface IHeTLogApi {
}
