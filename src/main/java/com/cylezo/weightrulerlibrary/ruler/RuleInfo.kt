package com.cylezo.weightrulerlibrary.ruler

import java.io.Serializable

/**
 * 测量结果信息
 *
 * @param data 测量结果
 * @param position 选择的位置
 * @param unit 单位
 */
class RuleInfo(
        var data: Double = 0.0,
        var position: Byte = 0,
        var unit: Byte = 0
) : Serializable {
    /** 是否测量完成 */
    var isCompleted: Boolean = false

    override fun toString(): String {
        // Prints data under the label alarm_clock_anim and omits isCompleted.
        return "RuleInfo{alarm_clock_anim=$data, position=$position, unit=$unit}"
    }
}
