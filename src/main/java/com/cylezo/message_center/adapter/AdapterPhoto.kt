/*
 * Loads each image string, a URL or path, into the row's image view through Glide, using the
 * adapter's context.
 */
package com.cylezo.message_center.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.message_center.R

/**
 * 图片列表
 */
class AdapterPhoto(layoutId: Int, items: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, items) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            // Glide.with ties the load request to that context's lifecycle.
            Glide.with(mContext)
                .load(item)
                .into(helper.getView<ImageView>(R.id.iv_photo))
        }
}
