package com.calsalio.module.api.qr;

/**
 * 扫码能力（注册即可用，SDK 内部无调用）。
 */
public interface IQrScanApi {
}
