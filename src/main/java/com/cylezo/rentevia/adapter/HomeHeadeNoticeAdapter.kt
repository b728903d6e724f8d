/*
 * Shows home-header notices in three layouts chosen by the item type that NoticeBean provides to
 * the multi-item adapter. Type 0 fills in the device name, score, score badge and publish time.
 * Type 1 and type 2 only wire child-click listeners for their action and delete views, and their
 * content comes from the layouts themselves. Clicks reach the adapter's child-click listener.
 */
package com.cylezo.rentevia.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.common.utils.ColorUtils
import com.cylezo.rentevia.R
import com.cylezo.rentevia.bean.NoticeBean

import java.text.SimpleDateFormat

class HomeHeadeNoticeAdapter(data: MutableList<NoticeBean>) : BaseMultiItemQuickAdapter<NoticeBean, BaseViewHolder>(data) {
    init {
        // These type numbers must match the item types the beans report, or the matching branch in
        // convert never runs.
        addItemType(0, R.layout.module_item_home_heade_notice)
        addItemType(1, R.layout.module_item_home_heade_bind_device)
        addItemType(2, R.layout.module_item_home_heade_get_report)
    }

    override fun convert(helper: BaseViewHolder, item: NoticeBean) {
        when (helper.itemViewType) {
            0 -> {
                //是提醒 绑定了设备
                showNotice(helper, item)
            }
            1 -> {
                //提醒 没有绑定设备
                showBindDeviceNotice(helper, item)
            }
            2 -> {
                showGetReportNotice(helper, item)
            }
        }
    }

    private fun showBindDeviceNotice(helper: BaseViewHolder, item: NoticeBean) {
        helper.addOnClickListener(R.id.drtvBind)
        helper.addOnClickListener(R.id.ivBindDel)
    }

    private fun showGetReportNotice(helper: BaseViewHolder, item: NoticeBean) {
        helper.addOnClickListener(R.id.drtvGetReport)
        helper.addOnClickListener(R.id.ivReportDel)
    }

    private fun showNotice(helper: BaseViewHolder, item: NoticeBean) {
        helper.setTextColor(R.id.tvDeviceName, ColorUtils.getColor(R.color.c_D3A76D))
        // The part name is used when it is non-null; otherwise the machine name is shown.
        if (item.machinePartName != null) {
            helper.setText(R.id.tvDeviceName, "${item.machinePartName}")
        } else {
            helper.setText(R.id.tvDeviceName, "${item.machineName}")
        }

        helper.addOnClickListener(R.id.ivDel)
        helper.addOnClickListener(R.id.clMain)
        helper.setText(R.id.tvScore, "${item.score}")
        helper.setText(R.id.tvTime, item.publishTime)
        // Score bands are 0–59 yellow, 60–89 blue, and anything else green. For example, 75 gives
        // blue, and both 95 and -1 give green.
        when (item.score) {
            in 0..59 -> helper.setImageResource(R.id.ivScoreBg, R.mipmap.inedex_fenshu_yellow)
            in 60..89 -> helper.setImageResource(R.id.ivScoreBg, R.mipmap.inedex_fenshu_blue)
            else -> helper.setImageResource(R.id.ivScoreBg, R.mipmap.inedex_fenshu_green)
        }
    }

    /**
     * Set in the init block below to a month-day pattern without a year, so March 5 formats as
     * "3月5日".
     */
    lateinit var simpleDateFormat: SimpleDateFormat
    init {
        simpleDateFormat = SimpleDateFormat("M月d日")
    }
}
