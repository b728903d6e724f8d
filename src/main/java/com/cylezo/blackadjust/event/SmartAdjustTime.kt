package com.cylezo.blackadjust.event

/**
 * @description  此类用于描述 智能全息调整时间
 */
data class SmartAdjustTime(val adjustTime: Int)
