/*
 * Repeat option holding a title and a week value, with selected and recommended flags that both
 * default to false.
 */
package com.cylezo.t11.bean

data class AlarmClockRepeatBean(
        var title: String,
        var week: Int,
        var isSel: Boolean = false,
        var isRecommend: Boolean = false
)
