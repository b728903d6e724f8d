package com.cylezo.blackadjust.t10Enum

/**
 * @description  此类用于描述 T10的左侧及右侧
 */
enum class T10LeftOrRight(val value: Int) {
    /**
     * Values are set explicitly, so reordering entries keeps LEFT at 0 and RIGHT at 1.
     */
    LEFT(0),
    RIGHT(1)
}
