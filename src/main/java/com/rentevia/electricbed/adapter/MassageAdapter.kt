/*
 * Shows each massage mode as a checkable row, taking its label and checked state from the bean,
 * and reports taps on cb_mode through the base adapter's child-click listener.
 */
package com.rentevia.electricbed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.electricbed.R
import com.rentevia.electricbed.bean.ElectricBedConfigBean

/**
 * 按摩模式
 */
class MassageAdapter(layoutResId: Int,data: MutableList<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassageModeBean>)
    : BaseQuickAdapter<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassageModeBean, BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassageModeBean?) {
        // The checked state is copied from isSelect on every bind, so a selection change must be
        // written into the beans and rebound before it shows.
        helper.setText(R.id.cb_mode,item!!.name).setChecked(R.id.cb_mode,item.isSelect).addOnClickListener(R.id.cb_mode)
    }

}
