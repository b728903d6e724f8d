package com.calsalio.bind.api.udp;

import com.calsalio.module.api.callback.IUdpSDK;

/**
 * UDP SDK 能力的实现（注册到 ModuleApiService 与 HService）。
 */
public class UdpSdk implements IUdpSDK {
}
