/*
 * Binds each NewsBean into a module_item_information row, putting the title into tvNewsTitle and
 * the author into tvNewsAuthor; id and link are not used here.
 */
package com.cylezo.rentevia.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia.R
import com.cylezo.rentevia.bean.NewsBean

/**
 * 首页底部推荐文章列表
 */
class InforMationAdapter :
    BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.module_item_information) {
    override fun convert(helper: BaseViewHolder, item: NewsBean) {
        helper.setText(R.id.tvNewsTitle, item.title)
        helper.setText(R.id.tvNewsAuthor, item.author)
    }
}
