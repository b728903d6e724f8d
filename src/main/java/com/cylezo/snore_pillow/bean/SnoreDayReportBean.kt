/*
 * Nests the day report as obj, which holds timestamps, the sleep-onset duration and a list of
 * attributes; each attribute pairs a value string with its name and alias.
 */
package com.cylezo.snore_pillow.bean

import com.cylezo.rentevia_common.base.BaseBean

/**
 * 日报（POST elf/V2.0/sleep/getSleepStatisticsModel）：时间为 "yyyy-MM-dd HH:mm:ss"，时长为秒
 */
class SnoreDayReportBean : BaseBean() {
    /**
     * Every property has a non-null default: an empty string, 0, or an empty list.
     */
    var obj: ObjBean = ObjBean()

    class ObjBean {
        var createAt: String = ""
        var onBedAt: String = ""
        var leaveBedAt: String = ""
        var enterSleepDuration: Int = 0
        var attrs: List<AttrsBean> = ArrayList()
    }

    class AttrsBean {
        var healthResultAttr: HealthResultAttrBean = HealthResultAttrBean()
        var value: String = ""
    }

    class HealthResultAttrBean {
        var name: String = ""
        var alias: String = ""
    }
}
