package com.cylezo.i6.i6enmu

/**
 * Monitoring modes, from the most detailed monitoring to the lowest power use.
 */
enum class I6Type {
    //高级监测类型
    Height,
    //普通监测类型
    Normal,
    //低功耗
    Low
}
