package com.cylezo.blackadjust.event

/**
 * @description  此类用于描述 左右肩和腰部的数值
 */
data class AdjustValueEvent(val leftShoulder: Int, val leftWaist: Int, val rightShoulder: Int, val rightWait: Int)
