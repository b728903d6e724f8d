/*
 * Renders each alarm as a row showing a 12-hour time with an AM/PM label, the massage config name,
 * an on/off switch and the repeat days as text. The delete icon, the row root and the switch are
 * registered as child-click targets, so whoever listens on the adapter tells them apart by view
 * id. weekList2WeekString turns the day numbers into weekday labels.
 */
package com.cylezo.t11.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.t11.R
import com.cylezo.t11.bean.net.AlarmClockListBean
import com.cylezo.t11.utils.appendZero
import com.cylezo.t11.utils.isAm
import com.cylezo.t11.utils.time24To12

class AlarmClockAdapter(layoutResId: Int, data: MutableList<AlarmClockListBean.ObjBean>) :BaseQuickAdapter<AlarmClockListBean.ObjBean,BaseViewHolder>(layoutResId,data){
    override fun convert(holder: BaseViewHolder, item: AlarmClockListBean.ObjBean) {
        // The hour is converted with time24To12 before formatting, and the minute is used as is;
        // both pass through appendZero and are joined by a colon.
        val time = appendZero(time24To12(item.hour)) + ":" + appendZero(item.minute)
        // AM or PM is chosen from the raw 24-hour value, not from the converted hour.
        val amOrPm = if (isAm(item.hour)){mContext.getString(R.string.am)}else mContext.getString(R.string.pm)

        holder.apply {
            setText(R.id.tv_am_or_pm,amOrPm)
                    .setText(R.id.tv_alarm_time,time)
                    .setText(R.id.tv_alarm_massage_mode,item.config.name)
                    .setChecked(R.id.sw_alarm,item.isActive)
                    .setText(R.id.tv_repeat_mode,weekList2WeekString(item.weeksList))
                    .addOnClickListener(R.id.iv_delete_alarm)
                    .addOnClickListener(R.id.rootView)
                    .addOnClickListener(R.id.sw_alarm)

        }

    }

    private fun weekList2WeekString(weekList:List<Int>):String{
        val buffer =StringBuffer()
        // Values 1 to 7 append their label plus a trailing space in list order, so [1, 3] gives
        // "周一 周三 ". Other values are skipped, and duplicates are appended again.
        for (week in weekList){
            when(week){
                1 -> buffer.append("周一 ")
                2 -> buffer.append("周二 ")
                3 -> buffer.append("周三 ")
                4 -> buffer.append("周四 ")
                5 -> buffer.append("周五 ")
                6 -> buffer.append("周六 ")
                7 -> buffer.append("周日 ")
            }
        }
        // An empty list, or one with no value in 1 to 7, shows the fixed no-repeat label instead.
        return if (buffer.isEmpty()){
            "不重复"
        }else buffer.toString()
    }

}
