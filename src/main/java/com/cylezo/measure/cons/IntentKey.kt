/*
 * String keys for intent extras that carry the product type, the device MAC and the history type.
 */
package com.cylezo.measure.cons

object IntentKey {
    /**
     * 产品
     */
    const val PRODUCT = "type"
    const val MAC="deviceMac"
    /**
     * 各个称的测量历史的类型
     */
    const val MEASURE_HISTORY_TYPE = "MEASURE_HISTORY_TYPE"
}
