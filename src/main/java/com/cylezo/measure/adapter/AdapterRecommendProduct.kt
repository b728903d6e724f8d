/*
 * Binds a recommended product row: title and hint text, the icon loaded through ImageUtils from
 * productIcon, and a separator line.
 */
package com.cylezo.measure.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.common.glide.ImageUtils
import com.cylezo.measure.R
import com.cylezo.measure.bean.RecommendProduct

class AdapterRecommendProduct(layoutResId: Int, data: List<RecommendProduct>?)
    : BaseQuickAdapter<RecommendProduct, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RecommendProduct?) {
        helper.setText(R.id.tv_product_title, item!!.productTitle)
                .setText(R.id.tv_product_hint, item.productHint)
                .setVisible(R.id.iv_product_line, helper.layoutPosition != 1)
        ImageUtils.loadImageView(helper.getView<ImageView>(R.id.iv_product_icon), item.productIcon)
    }
}
