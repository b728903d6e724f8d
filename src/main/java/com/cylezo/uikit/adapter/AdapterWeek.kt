/*
 * Shows one weekday label per ButtonStateBean, with the text built from btnStr by parseWeekDay and
 * the style chosen by isChecked. The dialog that uses it flips isChecked on a tap and calls
 * notifyDataSetChanged, which runs convert again for each visible row.
 */
package com.cylezo.uikit.adapter

import android.os.Build
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia_common.ktx.parseWeekDay
import com.cylezo.uikit.R
import com.cylezo.uikit.bean.ButtonStateBean

class AdapterWeek(layoutResId: Int, data: MutableList<ButtonStateBean>) :
    BaseQuickAdapter<ButtonStateBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ButtonStateBean) {
        helper.setText(R.id.alarm_clock_item_tv, item.btnStr.parseWeekDay())
        val textView = helper.getView<TextView>(R.id.alarm_clock_item_tv)
        // Both branches set the colour and the background because row views are reused. Otherwise
        // a row would keep the last item's style. API 23 and later use the getColor overload with
        // a null theme.
        if (item.isChecked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextColor(mContext.resources.getColor(R.color.gold_Color,null))
            } else {
                textView.setTextColor(mContext.resources.getColor(R.color.gold_Color))
            }
            helper.setBackgroundRes(R.id.alarm_clock_item_tv, R.drawable.shape_label_bg_checked)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextColor(mContext.resources.getColor(R.color.gray,null))
            } else {
                textView.setTextColor(mContext.resources.getColor(R.color.gray))
            }
            helper.setBackgroundRes(R.id.alarm_clock_item_tv, R.drawable.shape_label_bg_unchecked)
        }
    }
}
