/*
 * Binds one body-info detail cell: a title and a UnitTextView holding the value and unit.
 */
package com.cylezo.measure.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.measure.R
import com.cylezo.measure.bean.BodyInfo
import com.cylezo.measure.widget.UnitTextView

class AdapterBodyInfoDetail(layoutResId: Int, data: List<BodyInfo.BodyInfoDetail>?) :
        BaseQuickAdapter<BodyInfo.BodyInfoDetail, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BodyInfo.BodyInfoDetail?) {
        helper.setText(R.id.tv_title, item!!.title)
        val unitTextView = helper.getView<UnitTextView>(R.id.unit_tv)
        // A zero written as "0.0" or "0" shows "--"; other strings such as "0.00" pass through as
        // they are, and the unit is set in every case.
        if ("0.0" == item.value || "0" == item.value) {
            unitTextView.value = "--"
        } else {
            unitTextView.value = item.value

        }

        unitTextView.unit = item.unit

    }
}
