/*
 * Binds tendency report rows: the icon through showImage, a demo badge driven by isExampleFlag, a
 * title built from the machine name plus the bed-side part, and the room name underneath. Null
 * items leave the row unbound.
 */
package com.cylezo.report.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia_common.ktx.showImage
import com.cylezo.report.R
import com.cylezo.report.bean.TendencyReportBean.DataBean.ContentBean

class AdapterTendencyReport(layoutResId: Int, data: List<ContentBean>) :
    BaseQuickAdapter<ContentBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ContentBean?) {
        item?.let {
            val machineEntityPartName = it.machineEntityPartName
            // The part name "Left" turns machine name "X" into the title "X-Left". An empty part
            // leaves just "X".
            val directionStr = if (machineEntityPartName.isNotEmpty()) "-" + item.machineEntityPartName else ""
            val icon = it.icon
            showImage(icon, helper.getView(R.id.report_iv))
            helper.setGone(R.id.iv_demo,it.isExampleFlag)
                .setText(R.id.report_title_tv, it.machineName + directionStr)
                .setText(R.id.report_msg_tv,it.roomName)
        }
    }
}
