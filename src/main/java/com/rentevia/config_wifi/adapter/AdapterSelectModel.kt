/*
 * Binds each of a brand's models to a checkbox that shows the model name and is checked per
 * isSelect, and forwards checkbox clicks to the child-click listener that AdapterSelectBrand
 * installs.
 */
package com.rentevia.config_wifi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.bean.BrandBean

class AdapterSelectModel(layoutResId: Int, data: MutableList<BrandBean.DataBean.ModelListBean>?) : BaseQuickAdapter<BrandBean.DataBean.ModelListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BrandBean.DataBean.ModelListBean?) {
        helper.setText(R.id.ck_model, item!!.name).setChecked(R.id.ck_model, item.isSelect).addOnClickListener(R.id.ck_model)
    }
}
