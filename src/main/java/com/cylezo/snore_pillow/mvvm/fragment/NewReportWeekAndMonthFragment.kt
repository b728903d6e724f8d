/*
 * Shows a weekly or monthly snore report page backed by a view model shared with the host
 * activity. On creation it subscribes to that view model's report and report-day data, requests
 * the report for the current time and fills the header labels. Each report that arrives dismisses
 * the wait dialog, feeds the chart and writes the statistics and status text. Tapping the date
 * label opens a calendar of days that have reports. A picked day is truncated to its UTC+8 start,
 * a new report is requested for it and the date label is rewritten.
 */
package com.cylezo.snore_pillow.mvvm.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.rentevia_common.ktx.toTimeMillis
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.SnoreWeekOrMouthBean
import com.cylezo.snore_pillow.mvvm.viewmodel.VMSnoreReport
import com.cylezo.snore_pillow.widget.UISnoreWeekOrMouthChartView
import com.cylezo.uikit.UICalendarDialog
import com.cylezo.uikit.UITextView
import java.util.Calendar
import java.util.Date

class NewReportWeekAndMonthFragment(isWeekMode:Boolean = true) : BaseFragment() {
    // isWeekMode goes in the arguments, so the page the system re-creates keeps its mode.
    init {
        arguments = Bundle().apply { putBoolean("isWeekMode", isWeekMode) }
    }
    /**
     * The init block sets the arguments in every constructor call, so requireArguments does not
     * throw here.
     */
    private val isWeekMode get() = requireArguments().getBoolean("isWeekMode")

    private val vmReport: VMSnoreReport by activityViewModels()
    override fun getContentLayout(): Int {
        return R.layout.new_report_week_and_month_fragment
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Observers are registered before the first report request is sent.
        subData()

        if(isWeekMode){
            getWeekReport(System.currentTimeMillis())
            analysisStr = "周分析"
            preDateStr = "上周"
            currentDateStr = "本周"
            charType = 0
            // Week mode labels the date with the Monday-to-Sunday range containing today, and
            // month mode with the year and month.
            view!!.findViewById<UITextView>(R.id.tv_report_date).setText(getWeekRange(System.currentTimeMillis()))
        }else{
            getMouthReport(System.currentTimeMillis())
            analysisStr = "月分析"
            preDateStr = "上月"
            currentDateStr = "本月"
            charType = 1
            view!!.findViewById<UITextView>(R.id.tv_report_date).setText(toDateString(System.currentTimeMillis(),"yyyy年MM月"))
        }
        view!!.findViewById<UITextView>(R.id.tv_analysis).setText(analysisStr)
        view!!.findViewById<UITextView>(R.id.tv_current_date).setText(currentDateStr)
        view!!.findViewById<UITextView>(R.id.tv_pre_date).setText(preDateStr)
        view!!.findViewById<UITextView>(R.id.tv_report_date).setOnClickListener {
            pickDate()
        }

    }
    private fun subData(){
        if(isWeekMode){
            vmReport.weekReport.observe(this) {
                WaitDialog.dismiss()
                // A null report only dismisses the wait dialog, and the chart and texts keep their
                // previous contents.
                it ?: return@observe
                val chatView = view!!.findViewById<UISnoreWeekOrMouthChartView>(R.id.snore_chart)
                chatView.setData(it.obj.curList,charType)
                setStatisticsData(it.obj)

                setSleepStatus(it.obj.aspSnoreStatType?:"")

            }
        }else{
            vmReport.mouthReport.observe(this) {
                WaitDialog.dismiss()
                it ?: return@observe
                setStatisticsData(it.obj)
                val chatView = view!!.findViewById<UISnoreWeekOrMouthChartView>(R.id.snore_chart)
                chatView.setData(it.obj.curList,charType)
                setSleepStatus(it.obj.aspSnoreStatType?:"")

            }

        }

        vmReport.reportDays.observe(this) {
            // The list is cleared before the null check, so a null value leaves the calendar with
            // no marked days.
            reportDays.clear()
            it?:return@observe
            for (i in it) {
                // Each "yyyy-MM-dd" string becomes a Date at the instant toTimeMillis parses it
                // to.
                reportDays.add(Date(toTimeMillis(i,"yyyy-MM-dd")))
            }
        }


    }


    @SuppressLint("SetTextI18n")
    private fun setSleepStatus(str:String){
        val tvSleepStatus = view!!.findViewById<UITextView>(R.id.tv_sleep_status)
        tvSleepStatus.setText(str)
        // Any other status string keeps whatever text color the view already had.
        when(str){
            "有所减轻"->{
                tvSleepStatus.setTextColor(Color.parseColor("#FFADD248"))
            }
            "有所加重"->{
                tvSleepStatus.setTextColor(Color.parseColor("#FFD25248"))
            }
            "平稳状态"->{
                tvSleepStatus.setTextColor(Color.parseColor("#FF4797CA"))
            }

        }

    }

    /**
     * 0 in week mode and 1 in month mode, passed to the chart's setData.
     */
    private var charType = 0
    private fun getWeekReport(timeMillis: Long){
        // The view model gets null as its first argument and the time formatted as "yyyy-MM-dd
        // HH:mm:ss".
        vmReport.getWeekReport(null,toDateString(timeMillis,"yyyy-MM-dd HH:mm:ss"))
    }

    private fun getMouthReport(timeMillis: Long){
        vmReport.getMouthReport(null,toDateString(timeMillis,"yyyy-MM-dd HH:mm:ss"))
    }
    private fun setStatisticsData(data:SnoreWeekOrMouthBean.ObjBean) {
        data.curAspPeriodSleepStat?.let {
            view!!.findViewById<UITextView>(R.id.tv_current_snore_duration).setText(formatDate(it.meanAspSnoreCycleDuration))
            view!!.findViewById<UITextView>(R.id.tv_current_decibels).setText(it.meanAspAvgDb.toString() +"分贝")
            view!!.findViewById<UITextView>(R.id.tv_total_stop_snore).setText(formatDate(it.totalAspAntiSnoreDuration))
            if(isWeekMode){
                // The tip appears only in week mode, when the mean decibel value is from 71 to 90
                // inclusive. Month mode never changes its visibility.
                view!!.findViewById<UITextView>(R.id.tv_snore_tips).setVisibility(if(it.meanAspAvgDb in 71..90) View.VISIBLE else View.GONE)
            }
        }
        data.preAspPeriodSleepStat?.let {
            view!!.findViewById<UITextView>(R.id.tv_pre_snore_duration).setText(formatDate(it.meanAspSnoreCycleDuration))
            view!!.findViewById<UITextView>(R.id.tv_pre_decibels).setText(it.meanAspAvgDb.toString() +"分贝")
        }

    }

    /**
     * Converts seconds to hours and minutes and drops leftover seconds. For example, 5430 gives m
     * = 90, h = 1 and min = 30, so the result is "1小时30分". Hours are not capped at 24.
     */
    private fun formatDate(time: Int) : String{
        val m = time/60
        val h = m / 60
        var min = m % 60
        return "${h}小时${min}分"
    }
    private fun getWeekRange(timeMillis: Long):String{
        val date = Date(timeMillis)
        val calendar = Calendar.getInstance()
        calendar.time = date

        // Days since Monday (Sunday counts as the last day of the week)
        var weekNumber = calendar[Calendar.DAY_OF_WEEK] -2
        if(weekNumber == -1){
            weekNumber = 6
        }

        // Start of the day shifted to UTC+8
        val time = date.time - (date.time + 8*60*60*1000L) % oneDayMillisecond
        // The start date lies weekNumber days before the day start and the end date 6 - weekNumber
        // days after it. For a Wednesday, weekNumber is 2, so the range runs from two days back to
        // four days ahead. One millisecond is added to each value.
        return toDateString(time - oneDayMillisecond * weekNumber + 1,"MM月dd")+"-"+ toDateString(time + oneDayMillisecond * (6 - weekNumber) + 1,"MM月dd")
    }


    override fun onClick(v: View) {
    }
    private var analysisStr = ""
    private var currentDateStr = ""
    private var preDateStr = ""
    /**
     * Kept as an Int. The largest product in getWeekRange is six days, 518,400,000, which stays
     * within Int range.
     */
    private val oneDayMillisecond = 24 * 60 * 60 * 1000
    private fun pickDate() {
        val dialog = UICalendarDialog(reportDays,object :
            UICalendarDialog.OnCalendarFinishListener {
            override fun onFinish(calendar: com.haibin.calendarview.Calendar?) {
               // The picked calendar may be null, and refDate then uses the current time.
               refDate(calendar?.timeInMillis)
            }
        })
        dialog.show(parentFragmentManager,"")
    }
    private val reportDays = ArrayList<Date>()
    private fun refDate(timeMillis: Long?){
        var millis = timeMillis ?: System.currentTimeMillis()
        // Truncates to the start of the day in UTC+8. A null pick falls back to today.
        millis -= (millis + 8*60*60*1000L) % oneDayMillisecond
        requireActivity().run {
            // The report request and the label update run on the UI thread.
            runOnUiThread {
                if(isWeekMode){
                    getWeekReport(millis)
                    view!!.findViewById<UITextView>(R.id.tv_report_date).setText(getWeekRange(millis))
                }else{
                    getMouthReport(millis)
                    view!!.findViewById<UITextView>(R.id.tv_report_date).setText(toDateString(millis,"yyyy年MM月"))
                }
            }

        }
    }
}
