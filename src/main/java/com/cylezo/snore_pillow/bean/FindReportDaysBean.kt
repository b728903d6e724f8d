/*
 * Wraps the list of report dates; obj stays null until it is assigned.
 */
package com.cylezo.snore_pillow.bean

import com.cylezo.rentevia_common.base.BaseBean

/**
 * 已生成报告的日期（GET elf/V2.0/sleep/findSleepResultDays）：obj 为日期字符串列表
 */
class FindReportDaysBean : BaseBean() {
    var obj: ArrayList<String>? = null
}
