/*
 * Lists the timed shut-off choices as checkable rows, taking the label and checked state from each
 * bean and forwarding taps on ck_timer as child clicks.
 */
package com.rentevia.electricbed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.electricbed.R
import com.rentevia.electricbed.bean.ElectricBedConfigBean

/**
 * 定时关闭
 */
class TimerColseAdapter(layoutResId: Int,data: List<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassageTimingGearBean>) :
    BaseQuickAdapter<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassageTimingGearBean, BaseViewHolder>(layoutResId,data){
    override fun convert(
        helper: BaseViewHolder,
        item: ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassageTimingGearBean?
    ) {
        // The checked state only mirrors isSelect, so the click handler must update the beans and
        // refresh.
        helper.setText(R.id.ck_timer,item!!.name).setChecked(R.id.ck_timer,item.isSelect).addOnClickListener(R.id.ck_timer)
    }

}
