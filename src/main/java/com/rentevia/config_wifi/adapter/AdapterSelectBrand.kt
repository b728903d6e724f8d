/*
 * Shows brands as rows, each with a logo loaded by Glide, a name and a nested list of that brand's
 * models bound through AdapterSelectModel. Checking a model's checkbox passes that model's code to
 * the OnSelectBrand callback given to the constructor, and unchecking it passes an empty string.
 */
package com.rentevia.config_wifi.adapter

import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.bean.BrandBean

class AdapterSelectBrand(layoutResId: Int, data: MutableList<BrandBean.DataBean>?, onSelectBrand: OnSelectBrand) : BaseQuickAdapter<BrandBean.DataBean, BaseViewHolder>(layoutResId, data) {

    var onSelectBrand: OnSelectBrand

    init {
        this.onSelectBrand = onSelectBrand
    }

    override fun convert(helper: BaseViewHolder, item: BrandBean.DataBean?) {
        Glide.with(mContext).load(item!!.image).into(helper.getView<ImageView>(R.id.iv_brand))
        helper.setText(R.id.tv_brand, item.name.toString())
        // The nested adapter works on a new ArrayList copied from modelList, so index i in the
        // click handler refers to this copy.
        val list = ArrayList<BrandBean.DataBean.ModelListBean>(item.modelList)
        val rv_model: RecyclerView = helper.getView(R.id.rv_model)
        val adapterSelectModel = AdapterSelectModel(R.layout.item_select_model, list)
        rv_model.adapter = adapterSelectModel
        adapterSelectModel.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.ck_model) {
                val cbModel = view as CheckBox
                // The checkbox has already toggled when its click listener runs, so a tick sends
                // the model code and an untick clears it.
                if (cbModel.isChecked) {
                    val brandCode = list[i].code
                    onSelectBrand.onBrand(brandCode)
                } else {
                    onSelectBrand.onBrand("")
                }
            }
        }
    }

    interface OnSelectBrand {
        fun onBrand(brandCode: String)
    }
}
