/*
 * Shows one day's snore report and refreshes it whenever the shared VMSnoreReport publishes new
 * data. On creation it sets the date button to today and registers observers that push bed times,
 * snore series, pillow series, sleep duration, summary figures and snore text into the
 * UIDragDayChartView, a description card and a 3-column stats grid. Choosing a date in the
 * calendar dialog relabels the button and calls loadSleepData, and the results come back only
 * through those observers. Each view is looked up again with requireView on every update, so the
 * observers expect the fragment's view to exist whenever LiveData fires.
 */
package com.cylezo.snore_pillow.mvvm.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.Calendar
import com.cylezo.rentevia_common.base.BaseMvvmFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.rentevia_common.ktx.toTimeMillis
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.adapter.AdapterSnoreData
import com.cylezo.snore_pillow.bean.SnoreData
import com.cylezo.snore_pillow.databinding.ReportDayFragmentBinding
import com.cylezo.snore_pillow.mvvm.activity.SnoreDetailActivity
import com.cylezo.snore_pillow.mvvm.viewmodel.VMSnoreReport
import com.cylezo.snore_pillow.widget.UIDragDayChartView
import com.cylezo.uikit.UICalendarDialog
import com.cylezo.uikit.UITextView
import java.util.ArrayList
import java.util.Date

class ReportDayFragment : BaseMvvmFragment<ReportDayFragmentBinding>() {
    /**
     * Scoped to the host activity, so every fragment in that activity that asks for VMSnoreReport
     * gets this same instance and its data.
     */
    private val vmReport: VMSnoreReport by activityViewModels()

    /**
     * Replaced with a new instance on every initSnoreData call rather than updated in place.
     */
    private lateinit var adapterSnoreData: AdapterSnoreData

    /**
     * 打鼾数据列表
     */
    private var snoreDataList = ArrayList<SnoreData>()


    override fun getContentLayout(): Int? = R.layout.report_day_fragment

    override fun onCreated(savedInstanceState: Bundle?) {

        // Starts as today's date, then is overwritten by vmReport.currentDate when a daily snore
        // report arrives, or by the date picked in the dialog.
        requireView().findViewById<UITextView>(R.id.date_btn).text = toDateString(Date().time, "yyyy年MM月dd日")
        requireView().findViewById<UITextView>(R.id.date_btn).setOnClickListener {
            pickDate()
        }
        requireView().findViewById<TextView>(R.id.snore_detail_tv).setOnClickListener {
            SnoreDetailActivity.actionStart()
        }

        // Bed times are parsed with the "yyyy-MM-dd HH:mm:ss" pattern and reformatted to "HH:mm"
        // for the chart's start and end labels; a null report leaves the previous labels in place.
        vmReport.snoreDayReport.observe(this) {
            it?.let {
                requireView().findViewById<UIDragDayChartView>(R.id.day_chart).setStartAndEndTime(
                    toDateString(toTimeMillis(it.obj.onBedAt, "yyyy-MM-dd HH:mm:ss"), "HH:mm"),
                    toDateString(toTimeMillis(it.obj.leaveBedAt, "yyyy-MM-dd HH:mm:ss"), "HH:mm")
                )
            }
        }

        vmReport.daySnoreReport.observe(this) {
            // No snore report hides the description card and clears the snore series before
            // resetting the chart.
            if (it == null) {
                requireView().findViewById<CardView>(R.id.snore_des_cv).visibility = View.GONE
                requireView().findViewById<UIDragDayChartView>(R.id.day_chart).setSnoreData(null)
                requireView().findViewById<UIDragDayChartView>(R.id.day_chart).resetData()
            } else {
                requireView().findViewById<CardView>(R.id.snore_des_cv).visibility = View.VISIBLE
                // The button shows the view model's currentDate, so the label follows the loaded
                // report rather than the picker alone.
                requireView().findViewById<UITextView>(R.id.date_btn).text = vmReport.currentDate
                requireView().findViewById<UIDragDayChartView>(R.id.day_chart).setSnoreData(it)
            }
        }

        // A null pillow series also resets the chart, so either series arriving as null clears the
        // whole chart.
        vmReport.dayPillowReport.observe(this) {
            if (it == null) {
                requireView().findViewById<UIDragDayChartView>(R.id.day_chart).setPillowData(null)
                requireView().findViewById<UIDragDayChartView>(R.id.day_chart).resetData()
            } else {
                requireView().findViewById<UIDragDayChartView>(R.id.day_chart).setPillowData(it)
            }
        }

        // Null durations are ignored and the chart keeps the last value.
        vmReport.sleepDuration.observe(this) {
            it?.let {
                requireView().findViewById<UIDragDayChartView>(R.id.day_chart).setSleepDuration(it)
            }
        }

        vmReport.snoreDataList.observe(this) {
            // Null and empty lists both lead to the placeholder grid, because initSnoreData treats
            // them the same way.
            if (it.isNullOrEmpty()) {
                initSnoreData(null)
            } else {
                initSnoreData(it)
            }
        }

        vmReport.snoreDes.observe(this) {
            // A null description is shown as blank text instead of "null".
            requireView().findViewById<TextView>(R.id.snore_des).text = it ?: ""
        }
        vmReport.snoreType.observe(this) {
            requireView().findViewById<TextView>(R.id.snore_title_tv).text = it
        }
    }

    /**
     * 选择时间
     */
    private fun pickDate() {
        // A null calendar from the dialog falls back to today; either way the label is set at once
        // and loadSleepData is asked for that date.
        UICalendarDialog(listener = object : UICalendarDialog.OnCalendarFinishListener {
            override fun onFinish(calendar: Calendar?) {
                if (calendar ==null){
                    myLog(toDateString(Date().time,"yyyy年MM月dd日"))
                    requireView().findViewById<UITextView>(R.id.date_btn).text = toDateString(Date().time, "yyyy年MM月dd日")
                    vmReport.loadSleepData("", Date())
                } else {
                    myLog(toDateString(calendar.timeInMillis,"yyyy年MM月dd日"))

                    requireView().findViewById<UITextView>(R.id.date_btn).text = toDateString(calendar.timeInMillis, "yyyy年MM月dd日")
                    vmReport.loadSleepData("", Date(calendar.timeInMillis))
                }
            }
        }).show(parentFragmentManager, "")
    }


    override fun onClick(v: View?) {

    }

    /**
     * 打鼾数据集
     */
    private fun initSnoreData(list : ArrayList<SnoreData>?) {
        // The list is cleared before refilling, since the adapter built below is given this same
        // list instance.
        snoreDataList.clear()
        if(list.isNullOrEmpty()){
            myLog("list isNullOrEmpty")
            // With no data, nine placeholder cells showing "--" fill exactly three rows of the
            // 3-column grid.
            snoreDataList.add(SnoreData("在床时长", "--"))
            snoreDataList.add(SnoreData("打鼾时长", "--"))
            snoreDataList.add(SnoreData("止鼾时长", "--"))
            snoreDataList.add(SnoreData("平均分贝", "--"))
            snoreDataList.add(SnoreData("止鼾次数", "--"))
            snoreDataList.add(SnoreData("成功止鼾次数", "--"))
            snoreDataList.add(SnoreData("最长打鼾", "--"))
            snoreDataList.add(SnoreData("最短打鼾", "--"))
            snoreDataList.add(SnoreData("平均打鼾", "--"))
        } else {
            snoreDataList.addAll(list)
        }
        // A new adapter and layout manager are attached on every call, so the grid is rebuilt
        // rather than notified of changes.
        adapterSnoreData = AdapterSnoreData(R.layout.item_snore_data, snoreDataList)
        val gridLayoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.snore_data_list).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.snore_data_list).adapter = adapterSnoreData
    }
}
