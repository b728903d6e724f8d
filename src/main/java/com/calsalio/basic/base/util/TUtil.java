package com.calsalio.basic.base.util;

/**
 * 泛型参数的类：与 bluetoothbase.utils.TUtil 相同，共用其实现。
 */
public class TUtil extends com.calsalio.bluetoothbase.utils.TUtil {
}
