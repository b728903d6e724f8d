/*
 * Shows a bottom-anchored, full-width dialog that lists timing options in a RecyclerView and
 * reports the chosen one through OnSelectTime. On creation it takes time and name from the beans
 * in datas whose isSelect is set, and keeps the initial "10" and "10分钟" when none is set. Tapping
 * a row's RadioButton records that bean's num and name and rewrites isSelect on every bean so only
 * that position stays set. Confirm dismisses the dialog and then calls onTime with the current
 * pair, while cancel only dismisses.
 */
package com.rentevia.electricbed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.rentevia.electricbed.adapter.TimerColseAdapter
import com.rentevia.electricbed.bean.ElectricBedConfigBean
import com.cylezo.common.widget.DRTextView
import com.cylezo.rentevia_common.base.BaseDialogFragment

/**
 * 定时关闭时间选择弹窗
 */
class TimerColseDialog(
    val datas: List<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassageTimingGearBean>,
    val onSelectTime: OnSelectTime
) : BaseDialogFragment() {

    var time = "10"
    var name = "10分钟"

    override fun getContentLayout(): Int {
        return R.layout.dialog_timer_close
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        val adapter = TimerColseAdapter(R.layout.item_timer_close, datas)
        requireView().findViewById<RecyclerView>(R.id.rv_timer).adapter = adapter

        // The loop does not break, so when several beans are flagged the last one in the list
        // wins.
        for (bean in datas) {
            if (bean.isSelect) {
                time = bean.num.toString()
                name = bean.name.toString()
            }
        }

        adapter.setOnItemChildClickListener { adapter1, view, position ->

            if (view.id == R.id.ck_timer) {
                val checkBox = view as RadioButton //获取RadioButton控件
                // 是否被选中，就启用对应的position
                if (checkBox.isChecked) {
                    time = datas[position].num.toString()
                    name = datas[position].name.toString()
                    //已选中，将其余的置为不选中
                    for ((i, bean) in datas.withIndex()) {
                        // These beans are the caller's own objects, so the new flag is still set
                        // after the dialog closes and seeds the next opening.
                        bean.isSelect = position == i
                    }
                }
                // Rebinds every row whether or not the flags changed.
                adapter.notifyDataSetChanged()
            }
        }
        requireView().findViewById<DRTextView>(R.id.drtv_cancel).setOnClickListener { dismiss() }
        requireView().findViewById<DRTextView>(R.id.drtv_confirm).setOnClickListener {
            dismiss()
            onSelectTime.onTime(time, name)
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean = true

    override fun onClick(v: View?) {
    }

    interface OnSelectTime {
        fun onTime(time: String,name:String)
    }

}
