/*
 * Fetches day, week and month snore reports and the list of dates with reports from
 * RepositorySnorePillow inside viewModelScope, then publishes the results through LiveData for the
 * UI to observe. For a day report, loadSleepData turns a Date into a start and end time string and
 * calls getDayReport. When the response is ok and has a body, getDayReport passes it to dealData,
 * which turns its attrs into summary rows, merged chart runs, a sleep duration and the snore type
 * and description. The machineCode field is the fallback whenever a caller passes a null or empty
 * code, and dealData writes currentDate. The error lambda of every request shows a network toast
 * unless the message is exactly "Job was cancelled", then dismisses WaitDialog.
 */
package com.cylezo.snore_pillow.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calsalio.deruccibind.bean.ControlDataBean
import com.calsalio.deruccibind.bean.RunDataBean
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.isToday
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.secondToDateStr
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.rentevia_common.ktx.toTimeMillis
import com.cylezo.snore_pillow.bean.LabelValue
import com.cylezo.snore_pillow.bean.SnoreData
import com.cylezo.snore_pillow.bean.SnoreDayReportBean
import com.cylezo.snore_pillow.bean.SnoreWeekOrMouthBean
import com.cylezo.snore_pillow.mvvm.repository.RepositorySnorePillow
import com.cylezo.snore_pillow.widget.UIDragDayChartView
import com.cylezo.snore_pillow.widget.UISnoreDetailView
import java.util.Calendar
import java.util.Date

/**
 * Every request posts with postValue from inside a coroutine, so observers receive values on the
 * main thread after the call returns.
 */
class VMSnoreReport : BaseViewModel() {
    val snoreDayReport = MutableLiveData<SnoreDayReportBean>()
    val weekReport = MutableLiveData<SnoreWeekOrMouthBean>()
    val mouthReport = MutableLiveData<SnoreWeekOrMouthBean>()
    val dayPillowReport = MutableLiveData<ArrayList<UIDragDayChartView.SnoreStateBean>>()
    val daySnoreReport = MutableLiveData<ArrayList<UIDragDayChartView.SnoreStateBean>>()
    val mRunDataBean = MutableLiveData<RunDataBean>()
    val mControlDataBean = MutableLiveData<ControlDataBean>()
    val daySnoreDetailReport = MutableLiveData<ArrayList<UISnoreDetailView.SnoreSeverityBean>>()
    val sleepDuration = MutableLiveData<Int>()
    val snoreDataList = MutableLiveData<ArrayList<SnoreData>>()
    /**
     * Written only by dealData, as the report's createAt reformatted to the yyyy年MM月dd日 pattern.
     */
    var currentDate:String = ""//记录当前日报的日期
    /**
     * Must be set before calling loadSleepData, getWeekReport or getMouthReport with a null or
     * empty code, and before calling getReportDays with no argument.
     */
    var machineCode:String ="" //记录机器码
    var snoreType = MutableLiveData<String>() //打鼾类型
    var snoreDes = MutableLiveData<String>() //打鼾描述

    var reportDays = MutableLiveData<ArrayList<String>>()

    /**
     * Both times must be null or empty for null to reach the repository; if only one is empty,
     * both strings are passed through unchanged.
     */
    fun getDayReport(machineCode:String,startTime: String?, endTime: String?) {
        viewModelScope.launchTryCatch({
            val bean =  if(startTime.isNullOrEmpty() && endTime.isNullOrEmpty()){
                RepositorySnorePillow.getSnoreDayReport(machineCode,null,null)
            }else{
                RepositorySnorePillow.getSnoreDayReport(machineCode,startTime, endTime)
            }
            // A response that is not ok posts nothing, so observers keep their previous values.
            if (bean.isOk()) {
                // An ok response without a body clears four of the LiveData with null, while
                // sleepDuration, snoreType, snoreDes and the detail report keep their last values.
                if(bean.obj!=null) {
                    snoreDayReport.postValue(bean)
                    dealData(bean)
                }else{
                    snoreDayReport.postValue(null)
                    dayPillowReport.postValue(null)
                    daySnoreReport.postValue(null)
                    snoreDataList.postValue(null)
                }
            }
        }, {
            myLog(it.message)
            if(it.message!="Job was cancelled") showToast("网络异常")
            WaitDialog.dismiss()
        })
    }

    /**
     * The date must be non-null, because startTime and endTime are read with !! below. A past day
     * gives 00:00:00 to 23:59:59 of that day, and today gives 00:00:00 to the current moment.
     */
    fun loadSleepData(machineCode: String?,date: Date?){
        var startTime: Date? = null
        var endTime: Date? = null
        date?.let {
            val cal = Calendar.getInstance()
            cal.time = it
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            startTime = cal.time
            if (date.isToday()) {
                endTime = Date() //若是当天，就以当前时间作为结束时间
            } else {
                cal.set(Calendar.HOUR_OF_DAY, 23)
                cal.set(Calendar.MINUTE, 59)
                cal.set(Calendar.SECOND, 59)
                endTime = cal.time
            }
        }
        val beginTise = startTime!!.time.toDateString("yyyy-MM-dd HH:mm:ss")
        val endTime1 = endTime!!.time.toDateString("yyyy-MM-dd HH:mm:ss")
        // A null or empty argument falls back to the stored machineCode field.
        if(machineCode.isNullOrEmpty()){
            getDayReport(this@VMSnoreReport.machineCode,beginTise,endTime1)
        }else{
            getDayReport(machineCode,beginTise,endTime1)
        }
    }

    /**
     * The date must be non-null because of the !! inside the coroutine. When the code argument is
     * null or empty, the stored machineCode is used instead.
     */
    fun getWeekReport(machineCode:String?,date: String?) {
        viewModelScope.launchTryCatch({
        val bean = if(machineCode.isNullOrEmpty()){
            RepositorySnorePillow.getSnoreWeekReport(this@VMSnoreReport.machineCode,date!!)
        }else{
            RepositorySnorePillow.getSnoreWeekReport(machineCode,date!!)
        }
            // Only ok responses reach weekReport; failures post nothing.
            if (bean.isOk()) {
                weekReport.postValue(bean)
            }
        }, {
            if(it.message!="Job was cancelled") showToast("网络异常")
            WaitDialog.dismiss()
        })

    }

    /**
     * This mirrors getWeekReport, but uses the month endpoint and posts to mouthReport.
     */
    fun getMouthReport(machineCode:String?,date: String?) {
        viewModelScope.launchTryCatch({
        val bean = if(machineCode.isNullOrEmpty()){
            RepositorySnorePillow.getSnoreMouthReport(this@VMSnoreReport.machineCode,date!!)
        }else{
            RepositorySnorePillow.getSnoreMouthReport(machineCode,date!!)
        }
            if (bean.isOk()) {
                mouthReport.postValue(bean)
            }
        }, {
            if(it.message!="Job was cancelled")showToast("网络异常")
            WaitDialog.dismiss()
        })
    }


    //获取日报、周报、月报的已生成的日期集合
    fun getReportDays(machineCode: String = this@VMSnoreReport.machineCode){
        viewModelScope.launchTryCatch({
        val bean = RepositorySnorePillow.findReportDays(machineCode)
            if (bean.isOk()) {
                // The body is cast without checking to a list of strings, and a null body posts
                // null.
                reportDays.postValue(bean.obj as ArrayList<String>?)
            }
        }, {
            if(it.message!="Job was cancelled") showToast("网络异常")
            WaitDialog.dismiss()
        })
    }

    /*
    * 处理数据
    * */
    internal fun dealData(data: SnoreDayReportBean) {
        // createAt has to match yyyy-MM-dd HH:mm:ss, because it is parsed to milliseconds and then
        // formatted again.
        val dateTime = data.obj.createAt
        currentDate = dateTime.toTimeMillis("yyyy-MM-dd HH:mm:ss").toDateString("yyyy年MM月dd日")

        // This local list hides the LiveData field with the same name, which is why the post below
        // qualifies the field with this@VMSnoreReport.
        val snoreDataList = ArrayList<SnoreData>(9)
        // The nine slots hold "label-value" text in a fixed display order, and a metric missing
        // from attrs leaves its slot as "".
        val snoreDatas = arrayOf("", "", "", "", "", "", "", "","")
        val attrs = data.obj.attrs
        // Summary rows and daySnoreReport are posted only when aspAntiSnoreTimeLog is met. If
        // attrs holds it twice, the local list is not cleared and grows to 18 rows.
        for (bean in attrs) {
            // Duration values are parsed as whole seconds and divided by 60 with integer division,
            // so "3599" shows as 59分. A value that is not numeric throws NumberFormatException.
            when (bean.healthResultAttr.name) {
                "aspEnterSleepDuration" -> snoreDatas[0] = "在枕时长-" + bean.value.secondToDateStr()
                "aspSnoreCycleDuration" -> snoreDatas[1] = "打鼾时长-" + bean.value.toInt() / 60 + "分"
                "aspAntiSnoreDuration" -> snoreDatas[2] = "止鼾时长-" + bean.value.toInt() / 60 + "分"
                "aspAvgDb" -> snoreDatas[3] = "平均分贝-" + bean.value
                "aspAntiSnoreTime" -> snoreDatas[4] = "止鼾次数-" + bean.value + "次"
                "aspAntiSnoreSuccessTime" -> snoreDatas[5] = "成功止鼾次数-" + bean.value + "次"
                "aspMaxSnoreCycleDuration" -> snoreDatas[6] = "最长打鼾-" + bean.value.toInt() / 60 + "分"
                "aspMinSnoreCycleDuration" -> snoreDatas[7] = "最短打鼾-" + bean.value.toInt() / 60 + "分"
                "aspAvgSnoreCycleDuration" -> snoreDatas[8] = "平均打鼾-" + bean.value.toInt() / 60 + "分"

                "aspOnBedAt" -> {
                }
                "aspLeaveBedAt" -> {
                }
                "aspAntiSnoreFailTime" -> {
                }
                "aspDeepSnoreDuration" -> {
                }
                "aspLightSnoreDuration" -> {
                }
                "aspMediumSnoreDuration" -> {
                }
                "aspSnoreCycle" -> {
                }
                "aspSnoreDbTimeLog" -> {
                }
                "aspOnBedTimeLog" -> {
                    // The value is JSON for LabelValue, and each entry in values is one sample.
                    val labValue = JSON.parseObject(bean.value, LabelValue::class.java)
                    val pillowReport = ArrayList<UIDragDayChartView.SnoreStateBean>()
                    // Consecutive samples with the same state merge into one entry whose time
                    // grows by 1 for each extra sample. For example, samples 0,0,1 give two
                    // entries, and the first one covers two samples.
                    labValue.values?.forEachIndexed { index, bean ->
                        val stateNew = UIDragDayChartView.SnoreStateBean(bean.toDouble(), 1)
                        if (index == 0) {
                            pillowReport.add(stateNew)
                        } else {
                            val stateLast = pillowReport.last()
                            if (stateNew.state != stateLast.state) {
                                pillowReport.add(stateNew)
                            } else {
                                stateLast.time = stateLast.time + 1
                            }
                        }
                    }
                    dayPillowReport.postValue(pillowReport) //告诉观察者可以更新ui啦

                    // This is the raw sample count, not the number of merged runs, so values must
                    // be non-null here even though the loop above tolerates null.
                    sleepDuration.postValue(labValue.values!!.size)

                }
                "aspAntiSnoreTimeLog" -> {//止鼾时间统计
                    // This uses the same run merging as aspOnBedTimeLog, applied to the anti-snore
                    // log.
                    val labValue = JSON.parseObject(bean.value, LabelValue::class.java)
                    val antiSnoreReport = ArrayList<UIDragDayChartView.SnoreStateBean>()
                    labValue.values?.forEachIndexed { index, bean ->
                        val stateNew = UIDragDayChartView.SnoreStateBean(bean.toDouble(), 1)
                        if (index == 0) {
                            antiSnoreReport.add(stateNew)
                        } else {
                            val stateLast = antiSnoreReport.last()
                            if (stateNew.state != stateLast.state) {
                                antiSnoreReport.add(stateNew)
                            } else {
                                stateLast.time = stateLast.time + 1
                            }
                        }
                    }
                    myLog("daySnoreReport:${antiSnoreReport.size}")

                    // Only slots filled by attributes earlier in attrs than aspAntiSnoreTimeLog
                    // are used here. A slot without a "-" part gets an empty value, and any
                    // further "-" parts are dropped.
                    for (data in snoreDatas) {
                        val strings = data.split("-")
                        snoreDataList.add(SnoreData(strings[0], strings.getOrElse(1) { "" }))
                    }
                    // The summary rows are posted before the anti-snore chart data.
                    this@VMSnoreReport.snoreDataList.postValue(snoreDataList)
                    daySnoreReport.postValue(antiSnoreReport) //告诉观察者可以更新ui啦
                }
                "aspSnoreResultType" -> {
                    // The value is posted exactly as received, with no parsing.
                    snoreType.postValue(bean.value)
                }
                "aspSnoreResultDesp" -> {
                    snoreDes.postValue(bean.value)
                }
            }
        }
    }
}
