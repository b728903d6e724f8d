/*
 * Shows a CalendarView dialog that marks each given report date with a scheme and hands the picked
 * day back through the listener. onCreated registers the dialog as the select listener, fills the
 * header with the view's current month and day, and builds the scheme map in initData. Each
 * selection stores the calendar and rewrites the header texts. Tapping the done view passes the
 * stored selection to the listener and closes the dialog.
 */
package com.cylezo.uikit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.myLog
import java.util.Date

/**
 * A null reportDays marks no days, and the default listener ignores the result.
 */
class UICalendarDialog(
    private val reportDays: ArrayList<Date>? = null
    ,private val listener: OnCalendarFinishListener = object : OnCalendarFinishListener {
        override fun onFinish(calendar: Calendar?) {}
    }
) : BaseDialogFragment(),
    CalendarView.OnCalendarSelectListener {
    override fun onClick(v: View?) {

    }

    override fun getContentLayout(): Int {
        return R.layout.ui_calendar_dialog
    }
    override fun onCreated(savedInstanceState: Bundle?) {
        // The system re-creates the dialog without the opener's report days and listener, so that
        // copy closes; the user opens the calendar again.
        if (savedInstanceState != null) return dismiss()
        val calendarView = requireView().findViewById<CalendarView>(R.id.calendar_view)
        calendarView.setOnCalendarSelectListener(this)
        val textViewDay = requireView().findViewById<TextView>(R.id.tv_month_day)
        // Until a day is selected, the header shows the view's current month and day, and the
        // lunar slot shows a fixed label.
        textViewDay.text = "${requireView().findViewById<CalendarView>(R.id.calendar_view).curMonth}月${requireView().findViewById<CalendarView>(R.id.calendar_view).curDay}日"
        requireView().findViewById<TextView>(R.id.tv_lunar).text = "今日"
        initData()
        requireView().findViewById<TextView>(R.id.tv_current_day).setOnClickListener {
            onClickDone()
        }
    }
    // This stays null until onCalendarSelect runs, and onClickDone forwards it unchanged, so
    // confirming before any selection passes null.
    private var selectCalendar: Calendar? = null
    private fun onClickDone(){
        listener.onFinish(selectCalendar)
        dismiss()
    }
    override fun onCalendarOutOfRange(calendar: Calendar?) {


    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        selectCalendar = calendar
        // The !! makes a null calendar from the library throw here instead of updating the header.
        requireView().findViewById<TextView>(R.id.tv_month_day).text = "${calendar!!.month}月${calendar.day}日"
        requireView().findViewById<TextView>(R.id.tv_year).text = "${calendar.year}"
        requireView().findViewById<TextView>(R.id.tv_lunar).text = calendar.lunar
    }
    private fun initData() {
        val year: Int = requireView().findViewById<CalendarView>(R.id.calendar_view).curYear
        val month: Int = requireView().findViewById<CalendarView>(R.id.calendar_view).curMonth
        // Entries are keyed by the scheme calendar's toString(), so two report dates on the same
        // day collapse into one entry.
        val map: MutableMap<String, Calendar> = HashMap()
        reportDays?.forEach {date->
            val javaCalendar = java.util.Calendar.getInstance()
            javaCalendar.time = date
            myLog("${javaCalendar.get(java.util.Calendar.YEAR)}--${javaCalendar.getMonth()}--${
                javaCalendar.get(
                    java.util.Calendar.DAY_OF_MONTH
                )
            }")
            // The month goes through getMonth, so a date in January, with MONTH 0, is marked as
            // month 1.
            map[getSchemeCalendar(javaCalendar.get(java.util.Calendar.YEAR), javaCalendar.getMonth(), javaCalendar.get(
                java.util.Calendar.DAY_OF_MONTH),resources.getColor(R.color.textColorAlert),"报").toString()] = getSchemeCalendar(javaCalendar.get(java.util.Calendar.YEAR), javaCalendar.getMonth(), javaCalendar.get(
                java.util.Calendar.DAY_OF_MONTH),resources.getColor(R.color.textColorAlert),"报")
        }
        requireView().findViewById<CalendarView>(R.id.calendar_view).setSchemeDate(map)
    }
    private fun java.util.Calendar.getMonth():Int{
        // java.util.Calendar counts months from 0, while the library Calendar built in
        // getSchemeCalendar takes months from 1.
        return get(java.util.Calendar.MONTH) + 1
    }
    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        color: Int,
        text: String
    ): Calendar {
        // The day gets one colour and text from the arguments, an empty Scheme, and two fixed
        // coloured schemes, so every marked day carries three scheme entries.
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color //如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        calendar.addScheme(Calendar.Scheme())
        calendar.addScheme(-0xff7800, "假")
        calendar.addScheme(-0xff7800, "节")
        return calendar
    }
    override fun isFullWidth(): Boolean = false

    override fun getGravity(): Int = Gravity.CENTER
    interface OnCalendarFinishListener{
        fun onFinish(calendar: Calendar?)
    }
}
