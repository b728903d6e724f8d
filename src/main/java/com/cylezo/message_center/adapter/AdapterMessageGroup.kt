/*
 * Renders the message center's group rows with the group name, the latest message text, an unread
 * badge and an icon picked by group code.
 */
package com.cylezo.message_center.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.message_center.R
import com.cylezo.message_center.bean.MessageGroupBean

/**
 * 消息中心首页消息分组列表
 */
class AdapterMessageGroup(layoutId: Int, items: ArrayList<MessageGroupBean.DataBean>) : BaseQuickAdapter<MessageGroupBean.DataBean, BaseViewHolder>(layoutId, items) {
    override fun convert(helper: BaseViewHolder, item: MessageGroupBean.DataBean?) {
        // 未读数超过 99 时显示 "99+"
        val unReadMessageCount = if (item!!.count > 99) {
            "99+"
        } else {
            item.count.toString()
        }

        // The badge shows only when count is above zero; for example, count 0 hides it, 7 shows
        // "7" and 150 shows "99+".
        helper.setText(R.id.tv_message_title, item.groupName)
            .setVisible(R.id.iv_new_message, item.count > 0)
            .setText(R.id.tv_message_detail, item.message.content)
            .setText(R.id.iv_new_message, unReadMessageCount)

        // Only codes 1, 2, 3, 4 and 6 set an icon, and any other code leaves the icon view
        // untouched, so a reused row keeps its previous image.
        when (item.groupCode) {
            1 -> {
                helper.setImageResource(R.id.iv_message_icon, R.mipmap.app_mes_icon_a)
            }
            2 -> {
                helper.setImageResource(R.id.iv_message_icon, R.mipmap.app_mes_icon_b)
            }
            3 -> {
                helper.setImageResource(R.id.iv_message_icon, R.mipmap.app_mes_icon_c)
            }
            4 -> {
                helper.setImageResource(R.id.iv_message_icon, R.mipmap.app_mes_icon_d)
            }
            6 -> {
                helper.setImageResource(R.id.iv_message_icon, R.mipmap.ic_message_alarm)
            }
        }
    }
}
