/*
 * Shows a weekly snore report. On creation it puts today's date on the date button and asks the
 * activity-scoped VMSnoreReport for a week report, sending the current time as the query date. It
 * then renders each emitted SnoreWeekOrMouthBean through dealData, which fills the current-period
 * and previous-period summary fields, shows dash placeholders for statistics that are zero or
 * negative, and passes the current period's list to the chart view. Because the view model is
 * shared with the host activity, other screens in that activity read the same weekReport.
 */
package com.cylezo.snore_pillow.mvvm.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.cylezo.rentevia_common.base.BaseMvvmFragment
import com.cylezo.rentevia_common.ktx.secondToDateStr
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.SnoreWeekOrMouthBean
import com.cylezo.snore_pillow.databinding.ReportWeekFragmentBinding
import com.cylezo.snore_pillow.mvvm.viewmodel.VMSnoreReport
import com.cylezo.snore_pillow.widget.UISnoreWeekOrMouthChartView
import com.cylezo.uikit.UITextView
import java.util.Date

class ReportWeekFragment: BaseMvvmFragment<ReportWeekFragmentBinding>() {
    override fun getContentLayout(): Int? {
        return R.layout.report_week_fragment
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The label uses a Chinese year-month-day pattern, while the request below formats a
        // separate Date() with yyyy-MM-dd HH:mm:ss.
        requireView().findViewById<UITextView>(R.id.week_date_btn).text = Date().time.toDateString("yyyy年MM月dd日")
        requireView().findViewById<LinearLayout>(R.id.date_btn_ll).setOnClickListener { pickDate() }
        // The first argument is null, and the current timestamp, formatted as yyyy-MM-dd HH:mm:ss,
        // is the query date.
        vmReport.getWeekReport(null,Date().time.toDateString("yyyy-MM-dd HH:mm:ss"))
        // Every emission, including later ones, re-renders all fields through dealData, with the
        // fragment itself as lifecycle owner.
        vmReport.weekReport.observe(this,{
            dealData(it)
        })
    }

    private fun dealData(data:SnoreWeekOrMouthBean){
        // Zero or below counts as no data. A positive value is turned into a string and formatted
        // by secondToDateStr; otherwise the hours-minutes placeholder is shown.
        if(data.obj.curAspPeriodSleepStat.meanAspSnoreCycleDuration>0){
            requireView().findViewById<TextView>(R.id.this_week_snore_value).text = "${(data.obj.curAspPeriodSleepStat.meanAspSnoreCycleDuration.toString()).secondToDateStr()}"
        }else{
            requireView().findViewById<TextView>(R.id.this_week_snore_value).text = "--小时--分"
        }
        if(data.obj.curAspPeriodSleepStat.meanAspAvgDb>0){
            requireView().findViewById<TextView>(R.id.this_week_db_value).text = "${data.obj.curAspPeriodSleepStat.meanAspAvgDb.toString()}分贝"
        }else{
            requireView().findViewById<TextView>(R.id.this_week_db_value).text = "--分贝"
        }
        if (data.obj.curAspPeriodSleepStat.totalAspAntiSnoreDuration>0){
            requireView().findViewById<TextView>(R.id.total_week_snore_value).text = "${(data.obj.curAspPeriodSleepStat.totalAspAntiSnoreDuration.toString()).secondToDateStr()}"
        }else{
            requireView().findViewById<TextView>(R.id.total_week_snore_value).text = "--小时--分"
        }


        // Previous-period values follow the same positive-or-placeholder rule, and no total is
        // shown for the previous period.
        if(data.obj.preAspPeriodSleepStat.meanAspSnoreCycleDuration>0){
            requireView().findViewById<TextView>(R.id.last_week_snore_value).text = "${data.obj.preAspPeriodSleepStat.meanAspSnoreCycleDuration.toString()}".secondToDateStr()
        }else{
            requireView().findViewById<TextView>(R.id.last_week_snore_value).text = "--小时--分"
        }
        if(data.obj.preAspPeriodSleepStat.meanAspAvgDb>0){
            requireView().findViewById<TextView>(R.id.last_week_db_value).text = "${data.obj.preAspPeriodSleepStat.meanAspAvgDb.toString()}分贝"
        }else{
            requireView().findViewById<TextView>(R.id.last_week_db_value).text = "--分贝"
        }



        // When curList is null or empty, the chart is not touched and keeps whatever data it last
        // showed.
        if (data.obj.curList!=null&&data.obj.curList!!.isNotEmpty()){
            requireView().findViewById<UISnoreWeekOrMouthChartView>(R.id.snore_week_chart).setData(data.obj.curList!!)
        }

    }

    private fun pickDate() {

    }

    override fun onClick(v: View) {

    }
    /**
     * The delegate is resolved lazily on first use in onCreated, so declaring it after the methods
     * has no effect on order.
     */
    private val vmReport by activityViewModels<VMSnoreReport>()
}
