/*
 * Draws one measurement row whose look follows its status. Waiting rows are grey and the
 * MeasureValueView is stopped. Rows being measured are pale green and animating, and finished rows
 * turn tan and stop. The colour picked in the branch is passed to the view afterward.
 */
package com.cylezo.measure.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.measure.R
import com.cylezo.measure.bean.MeasureInfo
import com.cylezo.measure.widget.MeasureValueView

class AdapterMeasureInfo(layoutResId: Int, data: List<MeasureInfo>?)
    : BaseQuickAdapter<MeasureInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MeasureInfo?) {
        val measureValueView = helper.getView<MeasureValueView>(R.id.mvv)
        helper.setText(R.id.tv_content, item!!.title)
        var paintColor = 0
        when (item.measureStatus) {
            MeasureInfo.MeasureStatus.MEASURE_WAIT -> {
                paintColor = Color.parseColor("#E7E7E7")
                helper.setBackgroundColor(R.id.iv_line, Color.parseColor("#19AC7C"))
                // Rows are reused, so the value text is cleared here to avoid showing an earlier
                // reading.
                helper.setText(R.id.tv_value, "")
                measureValueView.stop()
            }
            MeasureInfo.MeasureStatus.MEASUREING -> {
                paintColor = Color.parseColor("#BBE6D7")
                // An empty value shows "--" while measuring; once complete, the raw value is shown
                // even if it is empty.
                helper.setText(R.id.tv_value, if (item.value.isEmpty()) "--" else item.value)
                        .setTextColor(R.id.tv_value, Color.parseColor("#19AC7C"))
                        .setBackgroundColor(R.id.iv_line, Color.parseColor("#19AC7C"))
                measureValueView.startAnima()
            }
            MeasureInfo.MeasureStatus.MEASURE_COMPLETE -> {
                // In the finished state one colour serves as the paint, the text colour and the
                // line colour.
                paintColor = Color.parseColor("#D3A76D")
                helper.setText(R.id.tv_value, item.value).setTextColor(R.id.tv_value, paintColor)
                        .setBackgroundColor(R.id.iv_line, paintColor)
                measureValueView.stop()
            }
        }
        measureValueView.paintColor = paintColor
    }

}
