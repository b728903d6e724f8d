/*
 * Binds generic message entries to rows that all use the same fixed icon, and shows the unread
 * marker only while readStatus equals 0.
 */
package com.cylezo.message_center.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.message_center.R
import com.cylezo.message_center.bean.MessageListBean

class AdapterMessageList(layoutId: Int, items: ArrayList<MessageListBean.DataBean.ContentBean>) : BaseQuickAdapter<MessageListBean.DataBean.ContentBean, BaseViewHolder>(layoutId, items) {
    override fun convert(helper: BaseViewHolder, item: MessageListBean.DataBean.ContentBean?) {

        // A null item throws at the forced unwrap rather than leaving the row blank.
        helper.setText(R.id.tv_message_title, item!!.title)
                .setText(R.id.tv_message_detail, item.content)
                .setImageResource(R.id.iv_message_icon, R.mipmap.app_mes_icon_b)
                .setVisible(R.id.iv_new_message, item.readStatus == 0)
    }
}
