/*
 * A full-width dialog at the bottom of the screen for picking an alarm's hour, minute and repeat
 * weekdays. When it is created, it builds seven weekday beans, checks the days listed in
 * positions, and sets up two wheels whose selections overwrite hour and minute. Tapping a weekday
 * flips its state. Confirm passes hour, minute, the joined weekday text and the checked day
 * numbers to OnAlarmClockListener. Cancel calls onCancelClick, and the close icon only dismisses
 * the dialog.
 */
package com.cylezo.uikit.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.appendZero
import com.cylezo.rentevia_common.ktx.parseWeekDay
import com.cylezo.uikit.R
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.adapter.AdapterWeek
import com.cylezo.uikit.bean.ButtonStateBean

/**
 * @Describe  新的闹钟对话框
 */
class DRAlarmClockDialog(
    private var hour: String = "",
    private var minute: String = "",
    private var week: String = "",
    private var positions: MutableList<Int>? = mutableListOf(),
    private val onAlarmClockListener: OnAlarmClockListener
) :
    BaseDialogFragment() {
    private lateinit var adapterWeek: AdapterWeek
    /**
     * Holds day numbers 1 to 7 and is the same list instance that adapterWeek shows.
     */
    private var datas: MutableList<ButtonStateBean> = mutableListOf()
    private var hourList: MutableList<String> = mutableListOf()
    private var minuteList: MutableList<String> = mutableListOf()

    override fun getContentLayout() = R.layout.dialog_dr_alarm_clock

    override fun onCreated(savedInstanceState: Bundle?) {
        initRecyclerView()
        initWheelView()
        view!!.findViewById<ImageView>(R.id.dialog_alarm_clock_close).setOnClickListener(this)
        view!!.findViewById<UIButton>(R.id.cancel_btn).setOnClickListener(this)
        view!!.findViewById<UIButton>(R.id.confirm_btn).setOnClickListener(this)
    }

    override fun getGravity() = Gravity.BOTTOM

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_alarm_clock_close -> dismiss()
            R.id.cancel_btn -> {
                dismiss()
                onAlarmClockListener.onCancelClick()
            }
            R.id.confirm_btn -> {
                dismiss()
                // The weekday values are read from datas at confirm time, so they include every
                // tap made while the dialog was open.
                onAlarmClockListener.onConfirmClick(hour, minute,getWeekStr(),getWeekPosition())
            }
        }
    }

    /**
     * 初始化周期列表的RecyclerView
     */
    private fun initRecyclerView() {
        datas.add(ButtonStateBean(1, false))
        datas.add(ButtonStateBean(2, false))
        datas.add(ButtonStateBean(3, false))
        datas.add(ButtonStateBean(4, false))
        datas.add(ButtonStateBean(5, false))
        datas.add(ButtonStateBean(6, false))
        datas.add(ButtonStateBean(7, false))
        initWeek()
        adapterWeek = AdapterWeek(R.layout.item_alarm_clock_dialog, datas)
        view!!.findViewById<RecyclerView>(R.id.alarm_clock_rv).adapter = adapterWeek
        adapterWeek.setOnItemClickListener { _, _, position ->
            datas[position] = ButtonStateBean(datas[position].btnStr, !datas[position].isChecked)
            adapterWeek.notifyDataSetChanged()
        }

    }

    /**
     * 初始化wheelView
     */
    private fun initWheelView() {
        view!!.findViewById<WheelView>(R.id.wheelview1).setCyclic(false)
        for (i in 1..24) {
            hourList.add("${i}时")
        }
        view!!.findViewById<WheelView>(R.id.wheelview1).adapter = ArrayWheelAdapter(hourList)
        // hour must be a numeric string from 1 to 24, and the wheel index is the hour minus one.
        // For example, "8" selects index 7, the "8时" entry. toInt throws NumberFormatException on
        // text that is not a number.
        view!!.findViewById<WheelView>(R.id.wheelview1).currentItem = hour.toInt() - 1
        view!!.findViewById<WheelView>(R.id.wheelview1).setItemsVisibleCount(3)
        view!!.findViewById<WheelView>(R.id.wheelview1).setLineSpacingMultiplier(4f)
        view!!.findViewById<WheelView>(R.id.wheelview1).setTextSize(20f)
        //设置监听
        view!!.findViewById<WheelView>(R.id.wheelview1).setOnItemSelectedListener {
            // Index 0 gives "1" and index 23 gives "24".
            hour = "${it + 1}"
        }

        view!!.findViewById<WheelView>(R.id.wheelview2).setCyclic(false)
        for (i in 0 until 60) {
            minuteList.add("${i.appendZero()}分")
        }
        view!!.findViewById<WheelView>(R.id.wheelview2).adapter = ArrayWheelAdapter(minuteList)
        view!!.findViewById<WheelView>(R.id.wheelview2).setItemsVisibleCount(3)
        view!!.findViewById<WheelView>(R.id.wheelview2).setLineSpacingMultiplier(4f)
        view!!.findViewById<WheelView>(R.id.wheelview2).setTextSize(20f)
        // The minute index equals the minute value, so minute must parse to a number from 0 to 59.
        view!!.findViewById<WheelView>(R.id.wheelview2).currentItem = minute.toInt()
        view!!.findViewById<WheelView>(R.id.wheelview2).setOnItemSelectedListener {
            // The minute is stored without zero padding: index 5 gives "5".
            minute = it.toString()
        }
    }

    override fun isFullWidth() = true

    /**
     *  返回一个数字型的周期列表
     */
    private fun getWeekPosition(): MutableList<Int> {
        // A null or empty list is replaced with a new one. Otherwise the list passed to the
        // constructor is cleared and refilled, so the caller's list ends up holding the result.
        if (positions.isNullOrEmpty()) {
            positions = mutableListOf()
        }
        positions?.clear()
        // Days come out in weekday order. For example, checking btnStr 1 and 3 gives [1, 3].
        datas.forEach {
            if (it.isChecked) {
                positions?.add(it.btnStr)
            }
        }

        return positions!!
    }

    /**
     * 返回一个中文数字的周期列表
     */
    private fun getWeekStr(): String {
        week = ""
        datas.forEach {
            if (it.isChecked) {
                // Each label is followed by "、", and the last one is cut off below. Two checked
                // days give two labels with one separator between them, and no checked day gives
                // "".
                week += "${it.btnStr.parseWeekDay()}、"
            }
        }
        return if (week.isNotEmpty()) week.substring(0, week.length - 1) else ""
    }

    /**
     * 初始化周期列表,默认标好传递过来list集合中的周期选择状态
     */
    private fun initWeek() {
        // Numbers outside 1 to 7 match no bean and are ignored. A duplicate only checks the same
        // day again.
        if (positions.isNullOrEmpty()) return
        datas.forEachIndexed { index, bean ->
            positions?.forEach {
                if (bean.btnStr == it) {
                    datas[index] = ButtonStateBean(datas[index].btnStr, true)
                }
            }
        }
    }

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    interface OnAlarmClockListener {
        fun onCancelClick() {}
        fun onConfirmClick(hour:String,minute:String,week:String,position:MutableList<Int>) {}
    }
}
