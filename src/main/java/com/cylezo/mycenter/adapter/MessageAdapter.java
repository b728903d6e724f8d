/*
 * Adapter for message rows in item_message_2, filling title, content and publish time from each
 * MessageBean.
 */
package com.cylezo.mycenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylezo.mycenter.R;
import com.cylezo.mycenter.bean.MessageBean;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.item_message_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

        helper.setText(R.id.tvTitle,item.getTitle());
        helper.setText(R.id.tvDesc,item.getContent());
        helper.setText(R.id.tvTime,item.getPublishTime());
        // Taps on clDel go to the adapter's child-click listener; removing the item is up to that
        // listener.
        helper.addOnClickListener(R.id.clDel);
    }
}
