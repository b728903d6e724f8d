package com.calsalio.bind.api.util;

import com.calsalio.module.api.log.IHeTLogApi;

/**
 * 日志能力的实现。
 */
public class HeTLogApi implements IHeTLogApi {
}
