/*
 * Shows a month snore report that compares the current period with the previous one. On creation
 * it labels the date button with today's date, asks the shared VMSnoreReport for the month report
 * using the current time as "yyyy-MM-dd HH:mm:ss", and observes mouthReport. Each emission is
 * passed to dealData, which fills the text fields and the month chart. Because the observer is
 * attached after the request, LiveData still delivers the latest value once the observer becomes
 * active.
 */
package com.cylezo.snore_pillow.mvvm.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.cylezo.rentevia_common.base.BaseMvvmFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.secondToDateStr
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.SnoreWeekOrMouthBean
import com.cylezo.snore_pillow.databinding.ReportMonthFragmentBinding
import com.cylezo.snore_pillow.mvvm.viewmodel.VMSnoreReport
import com.cylezo.snore_pillow.widget.UISnoreWeekOrMouthChartView
import com.cylezo.uikit.UITextView
import java.util.Date

class ReportMonthFragment : BaseMvvmFragment<ReportMonthFragmentBinding>() {


    /**
     * Same activity-scoped view model instance that the day report fragment uses.
     */
    private val vmReport: VMSnoreReport by activityViewModels()


    override fun getContentLayout(): Int = R.layout.report_month_fragment

    override fun onCreated(savedInstanceState: Bundle?) {

        requireView().findViewById<UITextView>(R.id.mouth_date_btn).text = toDateString(Date().time, "yyyy年MM月dd日")
        requireView().findViewById<LinearLayout>(R.id.date_btn_ll).setOnClickListener {
            pickDate()
        }
        vmReport.getMouthReport(null, toDateString(Date().time, "yyyy-MM-dd HH:mm:ss"))


        vmReport.mouthReport.observe(this) {
            dealData(it)
        }

    }



    @SuppressLint("SetTextI18n")
    private fun dealData(it: SnoreWeekOrMouthBean) {
        with(it.obj.curAspPeriodSleepStat) {
            if (meanAspSnoreCycleDuration > 0) {
                // The duration number is turned into a string and formatted by secondToDateStr
                // into the hour and minute text.
                requireView().findViewById<TextView>(R.id.this_mouth_snore_value).text =
                    secondToDateStr(meanAspSnoreCycleDuration.toString())
            } else {
                requireView().findViewById<TextView>(R.id.this_mouth_snore_value).text = "--小时--分"
            }
            if (meanAspAvgDb > 0) {
                // For example, meanAspAvgDb of 45 shows as "45分贝".
                requireView().findViewById<TextView>(R.id.this_mouth_db_value).text = "${meanAspAvgDb}分贝"
            } else {
                requireView().findViewById<TextView>(R.id.this_mouth_db_value).text = "--分贝"
            }
            if (totalAspAntiSnoreDuration > 0)
                requireView().findViewById<TextView>(R.id.total_mouth_snore_value).text =
                    secondToDateStr(totalAspAntiSnoreDuration.toString())
            else {
                requireView().findViewById<TextView>(R.id.total_mouth_snore_value).text = "--小时--分"
            }
        }

        // The previous period fills only the mean cycle and decibel fields; it has no total field.
        with(it.obj.preAspPeriodSleepStat) {
            if (meanAspSnoreCycleDuration > 0) {
                requireView().findViewById<TextView>(R.id.last_mouth_snore_value).text =
                    secondToDateStr(meanAspSnoreCycleDuration.toString())
            } else {
                requireView().findViewById<TextView>(R.id.last_mouth_snore_value).text = "--小时--分"
            }
            if (meanAspAvgDb > 0) {
                requireView().findViewById<TextView>(R.id.last_mouth_db_value).text = "${meanAspAvgDb}分贝"
            } else {
                requireView().findViewById<TextView>(R.id.last_mouth_db_value).text = "--分贝"
            }
        }
        myLog("size:${it.obj.curList.size}")
        // An empty current list leaves the chart as it was instead of clearing it.
        if (it.obj.curList != null && it.obj.curList.isNotEmpty()) {
            requireView().findViewById<UISnoreWeekOrMouthChartView>(R.id.snore_mouth_chart).setData(it.obj.curList)
        }
    }


    private fun pickDate() {

    }

    override fun onClick(v: View?) {

    }
}
