/*
 * Adapter for feedback attachment images. An item with a URL shows that image and a visible delete
 * icon. An item with a null or empty URL shows a bundled placeholder image and hides the delete
 * icon.
 */
package com.cylezo.mycenter.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylezo.common.glide.ImageUtils;
import com.cylezo.mycenter.R;
import com.cylezo.mycenter.bean.OSSBean;

import java.util.List;

public class FeedbackImgAdapter extends BaseQuickAdapter<OSSBean, BaseViewHolder> {
    public FeedbackImgAdapter(int layoutResId, List<OSSBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OSSBean item) {
        // The click listener is registered even while the icon is hidden, and taps reach the
        // adapter's child-click listener with the item position.
        helper.setVisible(R.id.iv_feedback_delete, !TextUtils.isEmpty(item.getUrl()))
                .addOnClickListener(R.id.iv_feedback_delete);

        ImageView ivFeedback = helper.getView(R.id.iv_feedback);
        if(!TextUtils.isEmpty(item.getUrl())) {
            ImageUtils.loadImageView(ivFeedback, item.getUrl());
        } else {
            // Chosen whenever the URL is null or empty, the same test that hides the delete icon.
            ImageUtils.loadImageView(ivFeedback, R.mipmap.yjfk_tjtup_word);
        }
    }
}
