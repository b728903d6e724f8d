/*
 * Binds invitation messages to rows with title, content and a date passed through
 * filteringTimeAndYear, and shows the unread dot only when readStatus is 0.
 */
package com.cylezo.message_center.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia_common.ktx.filteringTimeAndYear
import com.cylezo.message_center.R
import com.cylezo.message_center.bean.MessageListBean

/**
 * 消息-邀请
 */
class AdapterMessageInvite(layoutId: Int, items: ArrayList<MessageListBean.DataBean.ContentBean>) : BaseQuickAdapter<MessageListBean.DataBean.ContentBean, BaseViewHolder>(layoutId,items) {
    override fun convert(helper: BaseViewHolder, item: MessageListBean.DataBean.ContentBean?) {
        helper.setText(R.id.tv_message_title, item?.title)
                .setText(R.id.tv_message_detail, item?.content)
                .setText(R.id.tv_message_date, item?.publishTime?.filteringTimeAndYear())
                .setVisible(R.id.iv_new_message, item?.readStatus == 0)
        // The more icon appears only for msgType 11, and the else branch resets it because rows
        // are reused; a null item also hides it.
        if(item != null && item.msgType == 11){
            helper.setVisible(R.id.iv_more,true)
        }else{
            helper.setVisible(R.id.iv_more,false)
        }
    }
}
