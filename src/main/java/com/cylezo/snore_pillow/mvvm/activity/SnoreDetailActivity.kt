/*
 * Shows the snore details for one day's report, which arrives as a sticky EventBus event after
 * onCreated registers the activity. Each event replaces the stored report and runs dealData.
 * dealData walks the report's attributes, writes some values straight into text views, builds the
 * decibel wave for the detail chart, and collects light, medium and deep snore sectors as
 * percentages of enterSleepDuration. After the walk, initRoseChart scales the sectors so they
 * total 100 and animates them. onDestroy unregisters the activity.
 */
package com.cylezo.snore_pillow.mvvm.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.cylezo.rentevia_common.base.BaseMvvmActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.secondToDateStr
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.rentevia_common.ktx.toTimeMillis
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.LabelValue
import com.cylezo.snore_pillow.bean.SnoreDayReportBean
import com.cylezo.snore_pillow.databinding.SnoreDetailActivityBinding
import com.cylezo.snore_pillow.widget.RoseChartView
import com.cylezo.snore_pillow.widget.UISnoreDetailView
import com.cylezo.uikit.UITitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/snore_pillow/SnoreDetailActivity")
class SnoreDetailActivity : BaseMvvmActivity<SnoreDetailActivityBinding>() {
    /**
     * Holds an empty report until the first event replaces it.
     */
    private  var snoreData:SnoreDayReportBean = SnoreDayReportBean()
    /**
     * Rebuilt on every report: dealData fills it and initRoseChart reads it.
     */
    private var roseChartData:ArrayList<RoseChartView.SectorBean> = arrayListOf()
    override fun getContentLayout(): Int? {
        return R.layout.snore_detail_activity
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<UITitleView>(R.id.titleView).setTitle("止鼾明细")
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick(R.mipmap.arrows_left_w) {
            finish()
        }

    }
    /**
     * Because the event is sticky, a report posted before this activity registered is still
     * delivered right after registration. Unregistering in onDestroy ends delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun snoreData(event: SnoreDayReportBean){
        myLog("收到打鼾数据")
        // A later event overwrites the previous report, and the whole screen is redrawn from it.
        snoreData = event
        dealData()
    }

    private fun dealData() {
        // Both times are parsed with the pattern "yyyy-MM-dd HH:mm:ss" and shown as "HH:mm", so a
        // stored time of 23:15:40 appears as 23:15.
        findViewById<UISnoreDetailView>(R.id.snore_detail_chart).setStartAndEndTime(snoreData.obj.onBedAt.toTimeMillis("yyyy-MM-dd HH:mm:ss").toDateString("HH:mm"),snoreData.obj.leaveBedAt.toTimeMillis("yyyy-MM-dd HH:mm:ss").toDateString("HH:mm"))

        // Cleared so that a second report does not add its sectors to those of the first.
        roseChartData.clear()
        // Records whether the light sector already sits at index 0, which decides where the medium
        // sector goes.
        var lightAdded = false
        myLog("在枕时长:${snoreData.obj.enterSleepDuration}")
        snoreData.obj.attrs.run {
            for (attrs in this){

                when(attrs.healthResultAttr.name){
                    "aspOnBedAt" -> {            }
                    "aspLeaveBedAt" -> {            }
                    "aspMediumSnoreDuration" -> {
                        // Levels with a zero or negative value add no sector.
                        if(attrs.value.toInt()>0){
                            myLog("中度打鼾时长:${attrs.value.secondToDateStr()}")
                            myLog("中度打鼾时长:${attrs.value}")
                            // Share of the sleep duration as a percentage: a value of 1800 over an
                            // enterSleepDuration of 7200 gives 25.
                            val medium = attrs.value.toFloat()/snoreData.obj.enterSleepDuration*100

                            myLog("中度打鼾时长:${medium}")
                            // Light, medium and deep keep their order even when a lower level is missing
                            roseChartData.add((if (lightAdded) 1 else 0), RoseChartView.SectorBean(resources.getColor(R.color.medium_snore),medium))
                        }

                    }
                    "aspDeepSnoreDuration" -> {
                        if(attrs.value.toInt()>0){
                            myLog("重度打鼾时长:${attrs.value.secondToDateStr()}")
                            myLog("重度打鼾时长:${attrs.value}")
                            val deep = attrs.value.toFloat()/snoreData.obj.enterSleepDuration*100

                            myLog("重度打鼾时长:${deep}")
                            // The insert index is 2 capped at the list size. With light and medium
                            // present, deep goes to index 2. If attributes arrive light, deep,
                            // medium, deep goes to index 1 and medium is then inserted at 1,
                            // giving light, medium, deep.
                            roseChartData.add(2.coerceAtMost(roseChartData.size),RoseChartView.SectorBean(resources.getColor(R.color.deep_snore),deep))
                        }

                    }
                    "aspLightSnoreDuration" -> {
                        if(attrs.value.toInt()>0){
                            myLog("轻度打鼾时长:${attrs.value.secondToDateStr()}")
                            myLog("轻度打鼾时长:${attrs.value}")
                            val mild = attrs.value.toFloat()/snoreData.obj.enterSleepDuration*100

                            myLog("轻度打鼾时长:${mild}")

                            // Light is always inserted at the front, so index 0 holds it whenever
                            // it is present.
                            roseChartData.add(0,RoseChartView.SectorBean(resources.getColor(R.color.light_snore),mild))
                            lightAdded = true

                        }

                    }
                    "aspAntiSnoreDuration" -> {           }
                    "aspAntiSnoreSuccessTime" -> {
                        // The value string is shown as it arrives, with no formatting; the average
                        // decibel and anti-snore values below are handled the same way.
                        findViewById<TextView>(R.id.anti_snore_success_tv).text = attrs.value
                    }
                    "aspAntiSnoreFailTime" -> {
                    }
                    "aspAvgDb" -> {
                        findViewById<TextView>(R.id.avg_db).text = attrs.value
                    }
                    "aspAntiSnoreTime" -> {
                        findViewById<TextView>(R.id.anti_snore_tv).text = attrs.value
                    }

                    "aspAvgSnoreCycleDuration" -> {          }
                    "aspMinSnoreCycleDuration" -> {            }
                    "aspMaxSnoreCycleDuration" -> {             }
                    "aspSnoreCycleDuration" -> {               }
                    "aspSnoreCycle" -> {                  }
                    "aspSnoreDbTimeLog" -> {
                        // The attribute value is a JSON string parsed into LabelValue. If its
                        // values list is null, the wave stays empty and the chart receives an
                        // empty list.
                        val value = JSON.parseObject(attrs.value, LabelValue::class.java)
                        val wave: ArrayList<UISnoreDetailView.SnoreSeverityBean> = arrayListOf()
                        value.values?.run {
                            for (item in this){
                                // Each item is converted to a Double before it is classified.
                                val db = item.toDouble()
                                // Level 1 is above 50 and below 60, level 2 from 60 and level 3 from
                                // 70: 55 is level 1, 65 level 2, 75 level 3, while 50 falls to level 0.
                                when{
                                    db > 50.0 && db < 60.0->{
                                        wave.add(UISnoreDetailView.SnoreSeverityBean(db,1,1))
                                    }
                                    db >= 60.0 && db < 70.0->{
                                        wave.add(UISnoreDetailView.SnoreSeverityBean(db,2,1))
                                    }
                                    db >= 70.0->{
                                        wave.add(UISnoreDetailView.SnoreSeverityBean(db,3,1))
                                    }
                                    else->{
                                        wave.add(UISnoreDetailView.SnoreSeverityBean(db,0,1))
                                    }
                                }
                            }
                        }
                        // Set once per decibel-log attribute, so a report without one leaves the
                        // chart's earlier wave in place.
                        findViewById<UISnoreDetailView>(R.id.snore_detail_chart).setData(wave)

                    }

                    else -> {  }
                }
            }

        }
        // Runs only after every attribute has been read, so the chart sees all collected sectors.
        initRoseChart()

    }

    private fun initRoseChart() {
        // If no level had a positive value, the rose chart is left untouched.
        if(roseChartData.size>0){
            myLog("roseChartData:${roseChartData.size}")
            var sumPercent = 0f
            for (sectorBean in roseChartData){
                myLog("sectorBean:${sectorBean.percent}")
                sumPercent+=sectorBean.percent
            }

            // Any gap from 100 goes to the sector at index 0. For example, sectors of 20, 30 and
            // 10 sum to 60, so index 0 becomes 60 and the chart totals 100.
            if(sumPercent!=100f){
                // The replacement keeps the colour of the level at index 0.
                roseChartData[0] = RoseChartView.SectorBean(roseChartData[0].color,roseChartData[0].percent + (100-sumPercent))
            }
            findViewById<RoseChartView>(R.id.rose_chart).setData(roseChartData)
            // The animation starts after the new data is set.
            findViewById<RoseChartView>(R.id.rose_chart).startAnimation()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registered, so a second call cannot fail.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onClick(v: View?) {

    }


    companion object {

        /**
         * Passes no extras, because the report reaches the screen only through the sticky event.
         */
        fun actionStart(){
            ARouter.getInstance().build("/snore_pillow/SnoreDetailActivity").navigation()
        }

    }

}
