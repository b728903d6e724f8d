/*
 * Binds each PressureBean to a row by writing its num and its pressureValue as text into two
 * views. Both are turned into strings with toString and no formatting.
 */
package com.cylezo.t11.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.t11.R
import com.cylezo.t11.bean.PressureBean

class PressureAdapter(layoutResId: Int, data: MutableList<PressureBean>) :BaseQuickAdapter<PressureBean, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: PressureBean) {
        helper.setText(R.id.tv_pressure_num,item.num.toString())
                .setText(R.id.tv_pressure_value,item.pressureValue.toString())

    }
}
