package com.cylezo.blackadjust.listener

/**
 * @description  此类用于描述 校准过程中的监听
 */
interface OnAdjustListener {
    //校准过程
    /**
     * @param leftOrRight 校准的左侧或右侧
     * @param adjustTime 校准所用的时间
     */
    fun onAdjustStart(leftOrRight: String, adjustTime: Long)

    //校准结束
    fun onAdjustEnd()
}
