/*
 * Feeds a list of BannerItemBean entries to the banner library's carousel: onCreateHolder inflates
 * item_image_banner into a BannerViewHolder, which finds its image and two text views once, and
 * onBindView then copies each item's drawable resource, title and message into those cached views.
 */
package com.cylezo.configdevice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylezo.configdevice.R
import com.cylezo.configdevice.bean.BannerItemBean
import com.youth.banner.adapter.BannerAdapter

/**
 * Description: <图片Adapter><br>
 */
class ImageBannerAdapter(datas: List<BannerItemBean>) :
    BannerAdapter<BannerItemBean, ImageBannerAdapter.BannerViewHolder>(datas) {


    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_image_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder?, data: BannerItemBean, position: Int, size: Int) {
        // img holds a drawable resource id, so it goes through setImageResource; a null holder
        // turns all three calls into no-ops.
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
