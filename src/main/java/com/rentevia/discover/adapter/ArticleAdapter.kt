/*
 * Binds each article entry to a row by putting its title and subtitle into two text views and
 * loading its image URL into the row's image view through GlideUtils, with a corner value of 5 and
 * a mipmap fallback.
 */
package com.rentevia.discover.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.discover.R
import com.rentevia.discover.bean.ArticleListBean
import com.cylezo.rentevia_common.utils.GlideUtils

class ArticleAdapter(resourceLayout: Int, data: MutableList<ArticleListBean.ObjBean.ListBean>) :
    BaseQuickAdapter<ArticleListBean.ObjBean.ListBean, BaseViewHolder>(resourceLayout, data) {
    override fun convert(helper: BaseViewHolder, item: ArticleListBean.ObjBean.ListBean) {
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvDesc, item.subTitle)
        val img: ImageView = helper.getView(R.id.img)
        GlideUtils.loadRoundedImageView(
            img, item.images, 5, R.mipmap.tupian_tianjiasheb
        )
    }
}
