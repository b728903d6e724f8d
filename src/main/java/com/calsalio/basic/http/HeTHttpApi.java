package com.calsalio.basic.http;

/**
 * 令牌请求的持有者（DeviceApi 创建；令牌刷新见 Api.refreshTokenSync）。
 */
public class HeTHttpApi {
}
