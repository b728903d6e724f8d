package com.cylezo.blackadjust.t10Enum

/**
 * @description  此类用于描述 特殊处理状态
 */
enum class T10Type(val value: Int) {
    /**
     * Numbers 0 to 2 are fixed per entry and do not follow declaration order.
     */
    STANDARD(0),//普通版
    YOUTH(1),//幼童版
    YOUTH_LOW(2)//低版本幼童版
}
