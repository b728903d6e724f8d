package com.calsalio.bind.api.util;

import com.calsalio.module.api.permission.IPermissionApi;

/**
 * 权限能力的实现。
 */
public class PermissionApi implements IPermissionApi {
}
