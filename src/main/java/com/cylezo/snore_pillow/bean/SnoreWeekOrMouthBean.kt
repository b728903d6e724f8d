/*
 * Holds one week or month report. curList has entries with sleep-onset, anti-snore and snore-cycle
 * durations. Two period summaries, one for the current period and one for the previous, carry the
 * mean snore cycle, the mean decibel and the total anti-snore duration.
 */
package com.cylezo.snore_pillow.bean

import com.cylezo.rentevia_common.base.BaseBean

/**
 * 周报/月报（POST elf/V2.0/sleep/aspStatReport，statPeriod 0 周 1 月）：时长为秒
 */
class SnoreWeekOrMouthBean : BaseBean() {
    var obj: ObjBean = ObjBean()

    class ObjBean {
        var curList: List<CurListBean> = ArrayList()
        var curAspPeriodSleepStat: AspPeriodSleepStatBean = AspPeriodSleepStatBean()
        var preAspPeriodSleepStat: AspPeriodSleepStatBean = AspPeriodSleepStatBean()
        var aspSnoreStatType: String? = null

        class CurListBean {
            var aspEnterSleepDuration: Int = 0
            var aspAntiSnoreTime: Int = 0
            var aspSnoreCycleDuration: Int = 0
        }
    }

    class AspPeriodSleepStatBean {
        var meanAspSnoreCycleDuration: Int = 0
        var meanAspAvgDb: Int = 0
        var totalAspAntiSnoreDuration: Int = 0
    }
}
