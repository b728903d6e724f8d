/*
 * Feeds banner entries to a youth banner carousel. onCreateHolder inflates one image page per
 * slot, and onBindView loads each entry's photo URL into that page's image view. The same banner
 * mipmap is passed twice as the fallback images.
 */
package com.rentevia.discover.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.rentevia.discover.R
import com.rentevia.discover.bean.BannerItemBean
import com.cylezo.rentevia_common.utils.GlideUtils
import com.youth.banner.adapter.BannerAdapter

class DiscoverImageBannerAdapter(datas: MutableList<BannerItemBean.ObjDTO>) :
    BannerAdapter<BannerItemBean.ObjDTO, DiscoverImageBannerAdapter.BannerViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_discover_image_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: BannerItemBean.ObjDTO,
        position: Int,
        size: Int
    ) {
        // holder is nullable in this override, so binding is skipped when it is null.
        holder?.run {
            GlideUtils.loadImageWithLoading(
                data.photo,
                holder.imageView,
                R.mipmap.banner_no,
                R.mipmap.banner_no
            )
        }
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so binding does not repeat findViewById.
         */
        var imageView: ImageView = itemView.findViewById(R.id.discover_banner_img)
    }
}
