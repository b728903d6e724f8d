package com.calsalio.bind.api.util;

import com.calsalio.module.api.qr.IQrScanApi;

/**
 * 扫码能力的实现。
 */
public class QrScanApi implements IQrScanApi {
}
