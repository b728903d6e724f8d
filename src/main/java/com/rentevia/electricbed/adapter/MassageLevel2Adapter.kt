/*
 * Binds each part massage bean to a row showing its name and an icon that Glide loads from the
 * bean's icon value into mode_ic.
 */
package com.rentevia.electricbed.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.electricbed.R
import com.rentevia.electricbed.bean.ElectricBedConfigBean

/**
 * 部位按摩模式
 */
class MassageLevel2Adapter(layoutResId: Int,data: MutableList<ElectricBedConfigBean.DataDTO.AttrsDTO.PartMassagePartBean>)
    : BaseQuickAdapter<ElectricBedConfigBean.DataDTO.AttrsDTO.PartMassagePartBean,BaseViewHolder>(layoutResId,data){
    override fun convert(
        helper: BaseViewHolder,
        item: ElectricBedConfigBean.DataDTO.AttrsDTO.PartMassagePartBean?
    ) {
        helper.setText(R.id.mode_name,item!!.name)
        val ivMode = helper.getView<ImageView>(R.id.mode_ic)
        // The load targets the recycled ImageView, and Glide replaces any earlier request on it,
        // so a row does not keep the previous row's icon.
        Glide.with(mContext).load(item.icon).into(ivMode)
    }
}
