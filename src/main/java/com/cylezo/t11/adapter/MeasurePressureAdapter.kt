/*
 * Shows each integer reading divided by 1000 as text. Double's toString is used with no fixed
 * decimals, so 1250 shows "1.25" and 2000 shows "2.0".
 */
package com.cylezo.t11.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.t11.R

class MeasurePressureAdapter( layoutResId: Int, data: MutableList<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        helper.setText(R.id.tv_value, ((item / 1000.0).toString()))

    }


}
