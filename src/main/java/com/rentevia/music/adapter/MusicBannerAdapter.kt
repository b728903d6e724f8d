/*
 * Loads each banner string into the item layout's album cover ImageView. It does this through
 * BaseQuickAdapter's convert hook and GlideUtils, and passes a mipmap resource as the third image
 * argument.
 */
package com.rentevia.music.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.music.R
import com.cylezo.rentevia_common.utils.GlideUtils

class MusicBannerAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        GlideUtils.loadRoundedImageView(helper.getView<ImageView>(R.id.iv_album_cover),item,10,R.mipmap.tupian_tianjiasheb)
    }
}
