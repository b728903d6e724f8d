/*
 * Binds a measurement request row, copying title, icon text, value and unit straight from the
 * MeasureInfo with no formatting or fallback.
 */
package com.cylezo.measure.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.measure.R
import com.cylezo.measure.bean.MeasureInfo
import com.cylezo.measure.widget.IconFontTextView
import com.cylezo.measure.widget.UnitTextView

class AdapterMeasureRequest(layoutResId: Int, data: List<MeasureInfo>?)
    : BaseQuickAdapter<MeasureInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MeasureInfo?) {
        val iconFontTextView = helper.getView<IconFontTextView>(R.id.iftv_icon)
        val tvUnit = helper.getView<UnitTextView>(R.id.unit_tv)

        // The !! throws at once on a null item, and the lines below rely on that.
        helper.setText(R.id.tv_title, item!!.title)
        iconFontTextView.text = item.icon
        tvUnit.value = item.value
        tvUnit.unit = item.unit
    }
}
