package com.calsalio.module.api.permission;

/**
 * 权限能力（注册即可用，SDK 内部无调用）。
 */
public interface IPermissionApi {
}
