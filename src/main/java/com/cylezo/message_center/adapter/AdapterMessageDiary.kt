/*
 * Binds each diary entry to a row with title, content and publish time, and registers the delete
 * area as a child click so the host receives taps on it.
 */
package com.cylezo.message_center.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.message_center.R
import com.cylezo.message_center.bean.MessageListBean

/**
 * 日记
 */
class AdapterMessageDiary(
        layoutId: Int,
        items: ArrayList<MessageListBean.DataBean.ContentBean>,
) : BaseQuickAdapter<MessageListBean.DataBean.ContentBean, BaseViewHolder>(layoutId, items) {

    override fun convert(helper: BaseViewHolder, item: MessageListBean.DataBean.ContentBean?) {

        // The item is force-unwrapped, so a null entry throws here.
        helper.setText(R.id.tvTitle, item!!.title)
                .setText(R.id.tvDesc, item.content)
                .setText(R.id.tvTime, item.publishTime)
                .addOnClickListener(R.id.clDel)
    }
}
