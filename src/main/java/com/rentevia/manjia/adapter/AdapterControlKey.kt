/*
 * Binds each ControlKeyBean.DataBean to a row of the caller-supplied layout by writing its name
 * into tv_control_key, so that layout must contain this view.
 */
package com.rentevia.manjia.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.ControlKeyBean

class AdapterControlKey(layoutResId: Int, data: MutableList<ControlKeyBean.DataBean>?)
    : BaseQuickAdapter<ControlKeyBean.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ControlKeyBean.DataBean?) {
        helper.setText(R.id.tv_control_key, item!!.name)
    }
}
