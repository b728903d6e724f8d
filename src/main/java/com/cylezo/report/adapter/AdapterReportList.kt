/*
 * Binds sleep report rows in a single layout. Each row shows a 今天, 昨天 or month-day label, an
 * optional year header, device, room and bed-side names, sleep duration, score, a demo badge and
 * the first sleep icon. The year header appears when the row's layout position equals the Int of a
 * pair in years. Unlike the multi-type adapter, an item with an empty generateAt is not bound at
 * all, so a recycled row keeps whatever the previous item set.
 */
package com.cylezo.report.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.rentevia_common.ktx.toTimeMillis
import com.cylezo.report.R
import com.cylezo.report.bean.ReportListBean

/**
 * 报告列表
 *
 * @param data 数据
 * @param years  列表年
 */
class AdapterReportList(
    layoutResId: Int,
    data: List<ReportListBean.DataBean.ContentBean>,
    val years: List<Pair<String, Int>>
) :
    BaseQuickAdapter<ReportListBean.DataBean.ContentBean, BaseViewHolder>(layoutResId, data) {
    /**
     * One day in milliseconds (86,400,000), subtracted from now to get the date text for 昨天.
     */
    private val oneday = 24 * 3600 * 1000L
    override fun convert(helper: BaseViewHolder, item: ReportListBean.DataBean.ContentBean) {
        if (!item.generateAt.isNullOrEmpty()) {
            var showDate: String
            val generateMillis = item.generateAt.toTimeMillis("yyyy-MM-dd HH:mm:ss")

            val today = System.currentTimeMillis().toDateString("yyyy-MM-dd")
            val yesterday = (System.currentTimeMillis() - oneday).toDateString("yyyy-MM-dd")

            // generateAt is matched by substring against today's and yesterday's yyyy-MM-dd text.
            // Older reports fall back to their "MM-dd".
            if (item.generateAt.contains(today)) {
                showDate = "今天"
            } else if (item.generateAt.contains(yesterday)) {
                showDate = "昨天"
            } else {
                showDate = generateMillis.toDateString("MM-dd")
            }

            // The header is reset before the position check so a recycled view does not keep an
            // earlier row's year.
            var show = false
            //是否展示年
            helper.setGone(R.id.ll_year, show)
            for (page in years) {
                // With a pair whose Int is 3, only layout position 3 shows that pair's String as
                // the year.
                if (helper.layoutPosition == page.second) {
                    show = true
                    helper.setGone(R.id.ll_year, show).setText(R.id.tv_year, page.first)
                }
            }
            helper.setText(R.id.report_device_name_tv, item.machineName)
                .setText(R.id.report_time_hour, item.enterSleepDurationHour.toString() + "")
            helper.setText(R.id.tv_room_name, item.roomName)
            helper.setText(R.id.tv_left_or_right, item.machineEntityPartName)
                .setText(
                    R.id.report_time_minute,
                    item.enterSleepDurationMinute.toString() + ""
                )
                .setText(R.id.report_scroll_tv, item.score.toString() + "")
                .setText(R.id.tv_date, showDate).setGone(R.id.tv_date, item.isShowDate)
            // The divider stays in the layout but turns invisible when there is no bed-side name.
            helper.setVisible(
                R.id.report_line,
                item.machineEntityPartName.isNullOrEmpty().not()
            )
                .setVisible(R.id.iv_demo, item.isDemo)
            val imageView = helper.getView<ImageView>(R.id.iv_sleep_icon)

            // An empty sleepModelIcon list loads no icon.
            Glide.with(mContext).load(item.sleepModelIcon.firstOrNull()?.href).into(imageView)
        }
    }
}
