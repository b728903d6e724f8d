/*
 * Shows one row of ruler history: title, average and value, with a pale tint on the selected item.
 * The unit slot reads "cm" when there is no reading; otherwise it becomes a trend arrow that
 * compares the value with the average.
 */
package com.cylezo.measure.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.measure.R
import com.cylezo.measure.bean.MeasureInfo
import com.cylezo.measure.widget.IconFontTextView
import com.cylezo.measure.widget.UnitTextView

class AdapterMeasureRulerHistory(layoutResId: Int, data: List<MeasureInfo>?)
    : BaseQuickAdapter<MeasureInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MeasureInfo?) {
        val iconFontTextView = helper.getView<IconFontTextView>(R.id.iftv_icon)
        val tvUnit = helper.getView<UnitTextView>(R.id.unit_tv)

        helper.setText(R.id.tv_title, item!!.title)
                .setText(R.id.tv_ave, item.ave)
                .setBackgroundColor(R.id.measure_ruler_history_root_view, if (item.isSel) Color.parseColor("#FFF7EC") else Color.WHITE)
        iconFontTextView.setText(item.icon)
        tvUnit.value = item.value
        // "--" means there is no reading, so the plain unit is shown instead of a comparison.
        if ("--" == item.value) {
            tvUnit.unit = "cm"
        } else {
            //判断值的大小
            tvUnit.unit = ""
            try {
                // The unit slot shows ↑ when value exceeds ave and ↓ when below; value "72.5" with
                // ave "70" gives ↑. Equal values leave it blank.
                val cv = java.lang.Float.parseFloat(item.value)
                val cave = java.lang.Float.parseFloat(item.ave)
                if (cv > cave) {
                    tvUnit.unit = "↑"
                }
                if (cv < cave) {
                    tvUnit.unit = "↓"
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }
    }
}
