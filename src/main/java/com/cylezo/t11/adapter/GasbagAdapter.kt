/*
 * Shows each integer reading as a one-decimal value, both as a progress bar and as a text label.
 * Both views derive their value from voltageIntToDegree.
 */
package com.cylezo.t11.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.t11.R
import java.util.Locale

class GasbagAdapter( layoutResId: Int, data: MutableList<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item:Int) {
        // Progress is the rounded value times ten, cut to Int, so a reading of 1500 becomes 1.5
        // and then progress 15.
        helper.setProgress(R.id.pb,(voltageIntToDegree(item)*10).toInt())
                .setText(R.id.tv_pb,voltageIntToDegree(item).toString())
    }
    /**
     * 电压值转换为度数
     * @param voltageInt
     * @return voltage
     */
    private fun voltageIntToDegree(voltageInt: Int): Float {
        // The reading is divided by 1000 and rounded to one decimal. Locale.US keeps '.' as the
        // decimal mark, so toFloat can parse the text back.
        val voltage = String.format(Locale.US, "%.1f", voltageInt / 1000f).toFloat()
        return voltage
    }
}
