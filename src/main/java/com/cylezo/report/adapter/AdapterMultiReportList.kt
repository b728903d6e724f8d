/*
 * Renders sleep report rows in two layouts chosen by each item's type. Type 1 uses the smart
 * pillow layout with a turn-over count, and every other type uses the general layout with score,
 * bed side, demo badge and sleep icon. Both paths label the generation date as 今天, 昨天 or
 * month-day. Both show a year header only on rows whose layout position equals the Int of a pair
 * in years, using that pair's String as the text. An item with an empty generateAt gets its texts
 * blanked instead.
 */
package com.cylezo.report.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.rentevia_common.ktx.toTimeMillis
import com.cylezo.report.R
import com.cylezo.report.bean.ReportListBean

/**
 * 报告列表多种item
 *
 * @param data 数据
 * @param years 列表年
 */
class AdapterMultiReportList(
    data: MutableList<ReportListBean.DataBean.ContentBean>,
    val years: List<Pair<String, Int>>
) :
    BaseMultiItemQuickAdapter<ReportListBean.DataBean.ContentBean, BaseViewHolder>(data) {
    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000. Subtracting it from now gives the
     * date text for 昨天.
     */
    private val oneday = 24 * 3600 * 1000L

    /**
     * Type 0 maps to item_report_list and type 1 to item_smart_pillow. convert treats type 1
     * separately and sends every other type to its else branch.
     */
    init {
        addItemType(0, R.layout.item_report_list)
        addItemType(1, R.layout.item_smart_pillow)
    }

    override fun convert(helper: BaseViewHolder, item: ReportListBean.DataBean.ContentBean) {
        when (helper.itemViewType) {
            1 -> {
                // Items with an empty generateAt clear the row's texts and hide the year header.
                if (!item.generateAt.isNullOrEmpty()) {
                    var showDate: String
                    // generateAt must follow "yyyy-MM-dd HH:mm:ss". The parsed millis are used
                    // only for the "MM-dd" fallback label.
                    val generateMillis = item.generateAt.toTimeMillis("yyyy-MM-dd HH:mm:ss")

                    val today = System.currentTimeMillis().toDateString("yyyy-MM-dd")
                    val yesterday =
                        (System.currentTimeMillis() - oneday).toDateString("yyyy-MM-dd")

                    // The match is a substring test on the yyyy-MM-dd text. A report from two days
                    // back matches neither check and shows its MM-dd.
                    if (item.generateAt.contains(today)) {
                        showDate = "今天"
                    } else if (item.generateAt.contains(yesterday)) {
                        showDate = "昨天"
                    } else {
                        showDate = generateMillis.toDateString("MM-dd")
                    }

                    // The header is hidden first because a recycled view may still show the header
                    // of an earlier row.
                    var show = false
                    //是否展示年
                    helper.setGone(R.id.smart_pillow_ll_year, show)
                    // If years holds a pair whose Int is 5, the row at layout position 5 shows
                    // that pair's String. When several pairs share a position, the last one's text
                    // stays.
                    for (page in years) {
                        if (helper.layoutPosition == page.second) {
                            show = true
                            helper.setGone(R.id.smart_pillow_ll_year, show)
                                .setText(R.id.smart_pillow_tv_year, page.first)
                        }
                    }

                    // Sleep duration is split into separate hour and minute views.
                    helper.setText(R.id.smart_pillow_report_device_name_tv, item.machineName)
                        .setText(
                            R.id.smart_pillow_report_time_hour,
                            item.enterSleepDurationHour.toString() + ""
                        )
                    helper.setText(R.id.smart_pillow_tv_room_name, item.roomName)
                    // The date label's visibility follows item.isShowDate, independent of which
                    // label was chosen.
                    helper.setText(
                        R.id.smart_pillow_report_time_minute,
                        item.enterSleepDurationMinute.toString() + ""
                    )
                        .setText(R.id.smart_pillow_turn_over_tv, item.turnOver.toString() + "")
                        .setText(R.id.smart_pillow_tv_date, showDate)
                        .setGone(R.id.smart_pillow_tv_date, item.isShowDate)
                } else {
                    // Only the texts and the year header are reset here, so any view visibility
                    // set by an earlier item stays as it was.
                    helper.setGone(R.id.smart_pillow_ll_year, false)
                        .setText(R.id.smart_pillow_report_device_name_tv, "")
                        .setText(R.id.smart_pillow_report_time_hour, "")
                        .setText(R.id.smart_pillow_tv_room_name, "")
                        .setText(R.id.smart_pillow_report_time_minute, "")
                        .setText(R.id.smart_pillow_turn_over_tv, "")
                        .setText(R.id.smart_pillow_tv_date, "")
                }
            }
            else -> {
                // Same date-label and year-header logic as the type 1 branch, applied to the
                // general layout's ids.
                if (!item.generateAt.isNullOrEmpty()) {
                    var showDate: String
                    val generateMillis = item.generateAt.toTimeMillis("yyyy-MM-dd HH:mm:ss")

                    val today = System.currentTimeMillis().toDateString("yyyy-MM-dd")
                    val yesterday =
                        (System.currentTimeMillis() - oneday).toDateString("yyyy-MM-dd")

                    if (item.generateAt.contains(today)) {
                        showDate = "今天"
                    } else if (item.generateAt.contains(yesterday)) {
                        showDate = "昨天"
                    } else {
                        showDate = generateMillis.toDateString("MM-dd")
                    }

                    var show = false
                    //是否展示年
                    helper.setGone(R.id.ll_year, show)
                    for (page in years) {
                        if (helper.layoutPosition == page.second) {
                            show = true
                            helper.setGone(R.id.ll_year, show).setText(R.id.tv_year, page.first)
                        }
                    }
                    // The score and the bed-side part name appear only in this layout.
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
                    // setVisible keeps the divider's space when hidden. The divider shows only
                    // when machineEntityPartName is non-empty, and the demo badge follows isDemo.
                    helper.setVisible(
                        R.id.report_line,
                        item.machineEntityPartName.isNullOrEmpty().not()
                    )
                        .setVisible(R.id.iv_demo, item.isDemo)
                    val imageView = helper.getView<ImageView>(R.id.iv_sleep_icon)

                    // Only the first icon is loaded, and an empty sleepModelIcon list loads nothing.
                    Glide.with(mContext).load(item.sleepModelIcon.firstOrNull()?.href).into(imageView)
                } else {
                    helper.setGone(R.id.ll_year, false)
                        .setText(R.id.report_device_name_tv, "")
                        .setText(R.id.report_time_hour, "")
                        .setText(R.id.tv_room_name, "")
                        .setText(R.id.tv_left_or_right, "")
                        .setText(R.id.report_time_minute, "")
                        .setText(R.id.report_scroll_tv, "")
                        .setText(R.id.tv_date, "")
                }
            }
        }
    }


}
