/*
 * Supplies banner pages: each BannerItemBean becomes an inflated product_introduce_item page that
 * shows the bean's image resource and message. onCreateHolder inflates the layout, and
 * BannerViewHolder looks up the two child views once. onBindView then only sets values on those
 * cached views.
 */
package com.cylezo.t11.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylezo.t11.R
import com.cylezo.t11.bean.BannerItemBean
import com.youth.banner.adapter.BannerAdapter

class ProductIntroduceAdapter(datas: List<BannerItemBean>) : BannerAdapter<BannerItemBean, ProductIntroduceAdapter.BannerViewHolder>(datas){
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.product_introduce_item, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder?, data: BannerItemBean, position: Int, size: Int) {
      // A null holder is skipped and nothing is bound.
      holder?.let {
          it.imageView.setImageResource(data.img)
          it.tvMsg.text = data.msg
      }
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //ImageView
        var imageView: ImageView

        //标题
        var tvMsg: TextView

        init {
            imageView = itemView.findViewById(R.id.banner_image)
            tvMsg = itemView.findViewById(R.id.banner_msg)
        }
    }
}
