package com.cylezo.blackadjust.cons

/**
 * @description  此类用于描述 整个模块的路由路径
 */
object BlackRoutePath {
    //是市全息智能校准
    @JvmStatic
    val SMART_ADJUST = "/blackadjust/BlackAdjustActivity"
}
