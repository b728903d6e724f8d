/*
 * Shows one day's snoring report for a device. On creation it sets today's date as the header,
 * attaches the report observer, and asks the activity-scoped view model for the day report and for
 * the days that have reports. Each report emission first returns every field to a placeholder,
 * then walks the report's attributes by alias to fill text fields and the decibel chart, and
 * collects one sector per non-zero snoring level. The sleep time left after removing those levels
 * becomes the normal sector, and the rose chart is drawn once all sectors are in. The fields
 * normalDuration and pieChartData are rebuilt from scratch on each emission and read afterwards by
 * initRoseChart.
 */
package com.cylezo.snore_pillow.mvvm.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.alibaba.fastjson.JSON
import com.haibin.calendarview.Calendar
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.secondToDateStr
import com.cylezo.rentevia_common.ktx.secondsToHourMinutes
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.rentevia_common.ktx.toTimeMillis
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.SnoreDayReportBean
import com.cylezo.snore_pillow.bean.SnoringDecibelData
import com.cylezo.snore_pillow.mvvm.viewmodel.VMSnoreReport
import com.cylezo.snore_pillow.widget.RoseChartView
import com.cylezo.snore_pillow.widget.RoseChartView.SectorBean
import com.cylezo.snore_pillow.widget.SnoringDecibelChartView
import com.cylezo.uikit.UICalendarDialog
import com.cylezo.uikit.UITextView
import java.util.Date

class NewReportDayFragment(deviceId: String = "") : BaseFragment() {
    // deviceId goes in the arguments, so the page the system re-creates reports on the same device.
    init {
        arguments = Bundle().apply { putString("deviceId", deviceId) }
    }
    /**
     * Read back from the arguments on every access. The init block always stores a string, even
     * the empty default, so the !! only fails if the arguments are later replaced by a bundle
     * without this key.
     */
    val deviceId get() = requireArguments().getString("deviceId")!!

    override fun getContentLayout(): Int? {
        return R.layout.fragment_day_report
    }

    /**
     * Scoped to the activity, so this fragment shares one view model instance, and its LiveData,
     * with the activity and any of its other fragments.
     */
    private val vmReport by activityViewModels<VMSnoreReport>()
    /**
     * Seeded with the report's enterSleepDuration, then each positive light, medium and deep
     * duration is subtracted. For example, 28800 - 3600 - 1800 leaves 23400 seconds as normal.
     */
    private var normalDuration = 0 // 正常时长
    /**
     * Holds at most four sectors: light, medium, deep and normal. It is cleared at the start of
     * each non-null report.
     */
    private val pieChartData = ArrayList<SectorBean>(4)
    /**
     * Days that have a report, parsed from "yyyy-MM-dd" strings and handed to the calendar dialog
     * when it opens.
     */
    private val hasReportDate = arrayListOf<Date>()
    override fun onCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<UITextView>(R.id.day_date_tv).text =
            toDateString(System.currentTimeMillis(), "yyyy年MM月dd日")
        // The observer is attached before the first request goes out.
        subData()
        vmReport.getDayReport(deviceId, null, null)
        vmReport.getReportDays()
        requireView().findViewById<LinearLayout>(R.id.day_date_ll).setOnClickListener {
            pickDate()
        }
        // Each emission replaces the whole list. A null list leaves it empty.
        vmReport.reportDays.observe(this) {
            hasReportDate.clear()
            it?.forEach {
                hasReportDate.add(Date(toTimeMillis(it, "yyyy-MM-dd")))
            }
        }
    }

    private fun subData() {
        vmReport.snoreDayReport.observe(this) {
            // The wait dialog is dismissed on every emission, including a null report.
            WaitDialog.dismiss()
            // Reset happens before the null check, so a missing report shows placeholders instead
            // of the previous day's values.
            resetData()
            if (it == null) return@observe
            pieChartData.clear()
            normalDuration = it.obj.enterSleepDuration

            requireView().findViewById<UITextView>(R.id.day_date_tv).text =
                toDateString(toTimeMillis(it.obj.createAt, "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日")
            myLog("在枕时长:${secondToDateStr(normalDuration.toString())}")
            // Attributes are matched by alias, and unknown aliases are ignored. Light, medium and
            // deep sectors are added in the order the report lists them, and the normal sector
            // always comes last.
            it.obj.attrs.forEach { attrsBean ->
                when (attrsBean.healthResultAttr.alias) {
                    "在枕时长" -> {
                        // Index 0 of the secondsToHourMinutes result fills the hour field and
                        // index 1 fills the minute field.
                        requireView().findViewById<TextView>(R.id.tv_in_pillow_h).text =
                            secondsToHourMinutes(attrsBean.value.toInt())[0].toString()
                        requireView().findViewById<TextView>(R.id.tv_in_pillow_m).text =
                            secondsToHourMinutes(attrsBean.value.toInt())[1].toString()
                    }
                    "打鼾时长" -> {
                        requireView().findViewById<TextView>(R.id.tv_snore_h).text =
                            secondsToHourMinutes(attrsBean.value.toInt())[0].toString()
                        requireView().findViewById<TextView>(R.id.tv_snore_m).text =
                            secondsToHourMinutes(attrsBean.value.toInt())[1].toString()
                    }
                    "止鼾时长" -> {
                        requireView().findViewById<TextView>(R.id.tv_stop_snore_h).text =
                            secondsToHourMinutes(attrsBean.value.toInt())[0].toString()
                        requireView().findViewById<TextView>(R.id.tv_stop_snore_m).text =
                            secondsToHourMinutes(attrsBean.value.toInt())[1].toString()
                    }
                    "平均分贝" -> {
                        requireView().findViewById<TextView>(R.id.tv_avg_db).text =
                            attrsBean.value.toString()
                    }
                    "平均打鼾时长" -> {
                        requireView().findViewById<TextView>(R.id.tv_avg_snore).text =
                            secondsToMinutes(attrsBean.value.toInt())
                    }
                    "成功止鼾次数" -> {
                        requireView().findViewById<TextView>(R.id.tv_success_stop_snore_count).text =
                            attrsBean.value.toString()
                    }
                    "止鼾次数" -> {
                        requireView().findViewById<TextView>(R.id.tv_stop_snore_count).text =
                            attrsBean.value.toString()
                    }
                    "最长连续打鼾时长" -> {
                        myLog("最长连续打鼾时长:${attrsBean.value}")
                        requireView().findViewById<TextView>(R.id.tv_snore_max).text =
                            secondsToMinutes(attrsBean.value.toInt())
                    }
                    "最短连续打鼾打鼾时长" -> {
                        requireView().findViewById<TextView>(R.id.tv_snore_min).text =
                            secondsToMinutes(attrsBean.value.toInt())
                    }
                    "鼾声分贝级别序列" -> {
                        myLog("鼾声分贝级别序列:${attrsBean.value}")
                        // The value is a JSON array parsed into SnoringDecibelData items for the
                        // decibel chart.
                        val data = JSON.parseArray(attrsBean.value, SnoringDecibelData::class.java)
                        requireView().findViewById<SnoringDecibelChartView>(R.id.snore_decibel_chart)
                            .setData(data)
                    }
                    "轻度打鼾时长" -> {
                        // A zero duration keeps the placeholder text, adds no sector and subtracts
                        // nothing from normalDuration.
                        if (attrsBean.value.toInt() > 0) {
                            normalDuration -= attrsBean.value.toInt()
                            myLog("轻度打鼾时长:${secondToDateStr(attrsBean.value)}")
                            requireView().findViewById<TextView>(R.id.light_snore_tv).text =
                                secondToDateStr(attrsBean.value)
                            val percent =
                                attrsBean.value.toFloat() / it.obj.enterSleepDuration * 100
                            requireView().findViewById<TextView>(R.id.light_snore_percent).text =
                                "${"%.1f".format(percent)}%"
                            myLog("轻度打鼾时长:${percent}")
                            pieChartData.add(
                                SectorBean(
                                    resources.getColor(R.color.light_snore),
                                    percent
                                )
                            )
                        }
                    }
                    "中度打鼾时长" -> {
                        if (attrsBean.value.toInt() > 0) {
                            // Same rule as the light level: only a positive duration is subtracted
                            // and gets a sector.
                            normalDuration -= attrsBean.value.toInt()
                            myLog("中度打鼾时长:${secondToDateStr(attrsBean.value)}")
                            requireView().findViewById<TextView>(R.id.medium_snore_tv).text =
                                secondToDateStr(attrsBean.value)

                            val percent =
                                attrsBean.value.toFloat() / it.obj.enterSleepDuration * 100
                            requireView().findViewById<TextView>(R.id.medium_snore_percent).text =
                                "${"%.1f".format(percent)}%"
                            myLog("中度打鼾时长:${percent}")
                            pieChartData.add(
                                SectorBean(
                                    resources.getColor(R.color.medium_snore),
                                    percent
                                )
                            )
                        }
                    }
                    "重度打鼾时长" -> {
                        if (attrsBean.value.toInt() > 0) {
                            // Same rule as the light level: only a positive duration is subtracted
                            // and gets a sector.
                            normalDuration -= attrsBean.value.toInt()
                            myLog("重度打鼾时长:${secondToDateStr(attrsBean.value)}")
                            requireView().findViewById<TextView>(R.id.deep_snore_tv).text =
                                secondToDateStr(attrsBean.value)
                            val percent =
                                attrsBean.value.toFloat() / it.obj.enterSleepDuration * 100
                            requireView().findViewById<TextView>(R.id.deep_snore_percent).text =
                                "${"%.1f".format(percent)}%"
                            myLog("重度打鼾时长:${percent}")
                            pieChartData.add(
                                SectorBean(
                                    resources.getColor(R.color.deep_snore),
                                    percent
                                )
                            )
                        }
                    }
                    "文案-文本" -> {
                        // This branch and the "文案-类型" branch both set the same panel's visibility,
                        // so whichever attribute comes later decides it.
                        requireView().findViewById<ConstraintLayout>(R.id.day_snoring_analysis_cl).visibility =
                            if (attrsBean.value.isNullOrEmpty()) View.GONE else View.VISIBLE
                        requireView().findViewById<TextView>(R.id.snore_result_desp).text =
                            attrsBean.value
                    }

                    "文案-类型" -> {
                        requireView().findViewById<ConstraintLayout>(R.id.day_snoring_analysis_cl).visibility =
                            if (attrsBean.value.isNullOrEmpty()) View.GONE else View.VISIBLE
                        requireView().findViewById<TextView>(R.id.snore_result_type).text =
                            attrsBean.value
                    }
                }
            }
            myLog("正常时长:${secondToDateStr(normalDuration.toString())}")
            myLog("正常时长:${normalDuration}")
            requireView().findViewById<TextView>(R.id.normal_snore_tv).text =
                secondToDateStr(normalDuration.toString())
            // Whatever is left of the sleep time becomes the normal share. For example, 23400 /
            // 28800 * 100 = 81.25, which "%.1f" shows as "81.3%". This sector is added whether or
            // not any snoring level was present.
            val percent = normalDuration.toFloat() / it.obj.enterSleepDuration * 100
            requireView().findViewById<TextView>(R.id.normal_snore_percent).text =
                "${"%.1f".format(percent)}%"
            myLog("正常时长:${percent}")
            pieChartData.add(
                SectorBean(
                    resources.getColor(R.color.normal_snore),
                    percent
                )
            )
            // Drawn only after the loop, so the chart receives every sector for this report at
            // once.
            initRoseChart()
        }
    }

    private fun secondsToHour(seconds: Int): String {
        // Integer division drops the remainder, so 5400 seconds gives "1".
        return (seconds / 60 / 60).toString()
    }

    private fun secondsToMinutes(seconds: Int): String {
        return (seconds / 60).toString()
    }

    private fun initRoseChart() {
        // An empty list leaves the chart in the reset state set by resetData.
        if (pieChartData.size > 0) {
            myLog("roseChartData:${pieChartData.size}")
            var totalPercent = 0f
            pieChartData.forEach { sectorBean ->
                myLog("sectorBean:${sectorBean.percent}")
                // Sums the sectors. For example, 12.5 + 6.25 + 81.25 = 100 needs no change, while
                // 33.3 + 66.6 = 99.9 adds 0.1 to the first sector.
                totalPercent += sectorBean.percent
            }
            // The float percentages rarely sum to exactly 100. The difference is folded into the
            // first sector, which keeps its own colour, so the sectors close the circle.
            if (totalPercent != 100f) {
                pieChartData[0] = SectorBean(
                    pieChartData[0].color,
                    pieChartData[0].percent + (100 - totalPercent)
                )
            }
            // Data is set before the animation is started, so the animation runs on this report's
            // sectors.
            requireView().findViewById<RoseChartView>(R.id.snore_pie_chart).setData(pieChartData)
            requireView().findViewById<RoseChartView>(R.id.snore_pie_chart).startAnimation()
        }
    }

    private fun pickDate() {
        // The dialog receives the list collected from reportDays; if that observer has not run
        // yet, the list is still empty.
        val dialog =
            UICalendarDialog(hasReportDate, object : UICalendarDialog.OnCalendarFinishListener {
                override fun onFinish(calendar: Calendar?) {
                    // A null calendar falls back to today's date, both for the header and for the
                    // load.
                    if (calendar == null) {
                        myLog(toDateString(Date().time, "yyyy年MM月dd日"))
                        requireView().findViewById<UITextView>(R.id.day_date_tv).text =
                            toDateString(Date().time, "yyyy年MM月dd日")
                        vmReport.loadSleepData("", Date())
                    } else {
                        myLog(toDateString(calendar.timeInMillis, "yyyy年MM月dd日"))
                        requireView().findViewById<UITextView>(R.id.day_date_tv).text =
                            toDateString(calendar.timeInMillis, "yyyy年MM月dd日")
                        // The header changes right away, before any data for the chosen day is
                        // shown.
                        vmReport.loadSleepData("", Date(calendar.timeInMillis))
                    }
                }
            })
        // The dialog is shown through the parent fragment manager with an empty tag.
        dialog.show(parentFragmentManager, "")
    }

    /**
     * Returns every value field to "--" and every duration field to "--小时--分", and hides the
     * analysis panel. Any attribute missing from the next report therefore keeps its placeholder.
     */
    private fun resetData() {
        requireView().findViewById<RoseChartView>(R.id.snore_pie_chart).resetData()
        // Both charts are cleared, so an empty or null report shows no leftover sectors or decibel
        // data.
        requireView().findViewById<SnoringDecibelChartView>(R.id.snore_decibel_chart).resetData()
        requireView().findViewById<ConstraintLayout>(R.id.day_snoring_analysis_cl).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.normal_snore_percent).text = "--"
        requireView().findViewById<TextView>(R.id.light_snore_percent).text = "--"
        requireView().findViewById<TextView>(R.id.medium_snore_percent).text = "--"
        requireView().findViewById<TextView>(R.id.deep_snore_percent).text = "--"
        requireView().findViewById<TextView>(R.id.tv_in_pillow_h).text = "--"
        requireView().findViewById<TextView>(R.id.tv_in_pillow_m).text = "--"
        requireView().findViewById<TextView>(R.id.tv_snore_h).text = "--"
        requireView().findViewById<TextView>(R.id.tv_snore_m).text = "--"
        requireView().findViewById<TextView>(R.id.tv_stop_snore_h).text = "--"
        requireView().findViewById<TextView>(R.id.tv_stop_snore_m).text = "--"
        requireView().findViewById<TextView>(R.id.tv_avg_db).text = "--"
        requireView().findViewById<TextView>(R.id.tv_stop_snore_count).text = "--"
        requireView().findViewById<TextView>(R.id.tv_success_stop_snore_count).text = "--"
        requireView().findViewById<TextView>(R.id.tv_avg_snore).text = "--"
        requireView().findViewById<TextView>(R.id.tv_snore_min).text = "--"
        requireView().findViewById<TextView>(R.id.tv_snore_max).text = "--"
        requireView().findViewById<TextView>(R.id.normal_snore_tv).text = "--小时--分"
        requireView().findViewById<TextView>(R.id.light_snore_tv).text = "--小时--分"
        requireView().findViewById<TextView>(R.id.medium_snore_tv).text = "--小时--分"
        requireView().findViewById<TextView>(R.id.deep_snore_tv).text = "--小时--分"
    }

    /**
     * Clicks on the date row go through the listener set in onCreated, not through this method.
     */
    override fun onClick(v: View?) {

    }

}
