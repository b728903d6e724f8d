/*
 * Fills item_air_conditioner_type rows for a BaseQuickAdapter list, showing each entry's logo via
 * showImage and its name.
 */
package com.rentevia.manjia.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.AcTypeBean
import com.cylezo.rentevia_common.ktx.showImage

class AdapterAcType : BaseQuickAdapter<AcTypeBean.DataBean, BaseViewHolder>(R.layout.item_air_conditioner_type) {

    override fun convert(helper: BaseViewHolder, item: AcTypeBean.DataBean?) {
        // A null item leaves a recycled row with whatever it last showed.
        item?.let {
            showImage(it.logo, helper.getView(R.id.ac_icon))
            helper.setText(R.id.ac_name_tv, it.name)
        }
    }
}
