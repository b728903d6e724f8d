/*
 * Binds index sleep-report rows with the room name, the device name, the time to fall asleep split
 * into hours and minutes, the score and a sleep-model icon.
 */
package com.cylezo.rentevia.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia.R
import com.cylezo.rentevia.bean.NewIndexSleepReportBean
import com.cylezo.rentevia_common.ktx.showImage

class IndexReportAdapter :
    BaseQuickAdapter<NewIndexSleepReportBean.DataBean, BaseViewHolder>(R.layout.item_index_report) {
    override fun convert(helper: BaseViewHolder, item: NewIndexSleepReportBean.DataBean?) {
        // For a null item nothing is bound, so a recycled row keeps its previous item's values.
        if (item != null) {
            helper.setText(R.id.report_room_name,item.roomName)
            // The part name is added only when it is non-empty, giving "A | B"; otherwise only the
            // machine name "A" is shown.
            if (item.machineEntityPartName.isNullOrEmpty()){
                helper.setText(R.id.report_device_name_tv, "${item.machineName}")
            }else{
                helper.setText(R.id.report_device_name_tv, "${item.machineName} | ${item.machineEntityPartName}")
            }

            // Hours and minutes go to separate text views, so the layout supplies any units.
            helper.setText(R.id.report_time_hour, "${item.enterSleepDurationHour}")
            helper.setText(R.id.report_time_minute, "${item.enterSleepDurationMinute}")
            helper.setText(R.id.report_score_tv, "${item.score}")

            // Only the first entry of sleepModelIcon is used; an empty list loads no icon.
            val url=item.sleepModelIcon.firstOrNull()?.href ?: ""
            val imageView = helper.getView<ImageView>(R.id.report_img)
            url.showImage(imageView)
        }
    }
}
