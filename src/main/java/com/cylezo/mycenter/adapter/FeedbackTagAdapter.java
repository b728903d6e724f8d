/*
 * Adapter for feedback tags; each row's checkbox shows the tag text and the item's selected state.
 */
package com.cylezo.mycenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylezo.mycenter.R;
import com.cylezo.mycenter.bean.FeedbackTagBean;

import java.util.List;

public class FeedbackTagAdapter extends BaseQuickAdapter<FeedbackTagBean, BaseViewHolder> {
    public FeedbackTagAdapter(int layoutResId, List<FeedbackTagBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackTagBean item) {
        // The checked state is reset from the bean on every bind, so a toggle must update the bean
        // and refresh the row, or a reused row shows the old state.
        helper.setText(R.id.cb_feedback, item.getTag())
                .setChecked(R.id.cb_feedback, item.isSelected())
                .addOnClickListener(R.id.cb_feedback);
    }
}
