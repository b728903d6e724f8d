/*
 * Supplies pages to a banner widget, one page per BannerItemBean, each inflated from
 * item_image_banner. BannerViewHolder looks up the image, title and message views once per page
 * view. onBindView then fills those views for each position.
 */
package com.cylezo.device.t10Mattress.adpter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylezo.device.R
import com.cylezo.device.t10Mattress.bean.BannerItemBean
import com.youth.banner.adapter.BannerAdapter

class ImageBannerAdapter(datas: List<BannerItemBean>) :
    BannerAdapter<BannerItemBean, ImageBannerAdapter.BannerViewHolder?>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_image_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder?, data: BannerItemBean, position: Int, size: Int) {
        // img is passed to setImageResource, so it must be a drawable resource id, not a URL or a
        // file path.
        holder?.imageView?.setImageResource(data.img)
        holder?.tvTitle?.text = data.title
        holder?.tvMsg?.text = data.msg
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.banner_image)
        var tvTitle: TextView = itemView.findViewById(R.id.banner_title)
        var tvMsg: TextView = itemView.findViewById(R.id.banner_msg)
    }
}
